/*
 * Stand-in for the OS/2 LAN Server and the OS/2 requester calls that
 * OS2System's native code makes to it; the real ones can't be had here.
 * The LAN's state is a plain text file named by the environment variable
 * LANSERVER_DB, one fact a line ('#' starts a comment):
 *     workstation NAME
 *     domain NAME
 *     server NAME
 *     logon USERID
 *     user USERID PRIV GROUP...
 */
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <stdlib.h>
#include "lanserver.h"

#define SEP " \t\r\n"

static void copy(char *to, const char *from)
{
    snprintf(to, LAN_NAMELEN, "%s", from ? from : "");
}

/* Open the LAN's state file, or write why it can't be read, and for which
   user id if one is given, to err. */
static FILE *open_db(const char *userid, char *err)
{
    const char *path = getenv("LANSERVER_DB");
    const char *for_id = userid != NULL ? " for user id " : "";
    const char *id = userid != NULL ? userid : "";
    FILE *db;

    if (path == NULL || *path == '\0') {
        snprintf(err, LAN_ERRLEN, "LAN server state unknown%s%s: LANSERVER_DB is not set",
                 for_id, id);
        return NULL;
    }
    db = fopen(path, "r");
    if (db == NULL) {
        snprintf(err, LAN_ERRLEN, "cannot read LAN server state %s%s%s: %s",
                 path, for_id, id, strerror(errno));
    }
    return db;
}

/* Read the next fact: its keyword is returned and the rest left to strtok. */
static char *next_fact(FILE *db, char *line, int len)
{
    char *word;

    while (fgets(line, len, db) != NULL) {
        char *hash = strchr(line, '#');
        if (hash != NULL) {
            *hash = '\0';
        }
        word = strtok(line, SEP);
        if (word != NULL) {
            return word;
        }
    }
    return NULL;
}

int lan_get_logon(struct lan_logon *logon, char *err)
{
    char line[1024], *word;
    FILE *db = open_db(NULL, err);

    if (db == NULL) {
        return -1;
    }
    memset(logon, 0, sizeof *logon);
    while ((word = next_fact(db, line, sizeof line)) != NULL) {
        if (strcmp(word, "workstation") == 0) {
            copy(logon->wkstation, strtok(NULL, SEP));
        } else if (strcmp(word, "domain") == 0) {
            copy(logon->domain, strtok(NULL, SEP));
        } else if (strcmp(word, "server") == 0) {
            copy(logon->server, strtok(NULL, SEP));
        } else if (strcmp(word, "logon") == 0) {
            copy(logon->username, strtok(NULL, SEP));
        }
    }
    fclose(db);
    return 0;
}

int lan_get_account(const char *userid, struct lan_account *account, char *err)
{
    char line[1024], *word, *id;
    FILE *db = open_db(userid, err);

    if (db == NULL) {
        return -1;
    }
    while ((word = next_fact(db, line, sizeof line)) != NULL) {
        if (strcmp(word, "user") != 0 || (id = strtok(NULL, SEP)) == NULL
                || strcmp(id, userid) != 0) {
            continue;
        }
        memset(account, 0, sizeof *account);
        copy(account->priv, strtok(NULL, SEP));
        while ((word = strtok(NULL, SEP)) != NULL && account->ngroups < LAN_MAXGROUPS) {
            copy(account->groups[account->ngroups++], word);
        }
        fclose(db);
        if (word != NULL) {
            snprintf(err, LAN_ERRLEN, "user id %s has more than %d groups", userid, LAN_MAXGROUPS);
            return -1;
        }
        return 0;
    }
    fclose(db);
    snprintf(err, LAN_ERRLEN, "unknown user id %s", userid);
    return -1;
}
