/*
 * Stand-in for the OS/2 LAN Server and the OS/2 requester calls that
 * OS2System's native code makes to it; the real ones can't be had here.
 * It answers from a plain text file of the LAN's state, named by the
 * environment variable LANSERVER_DB and read afresh on each call.
 */
#ifndef LANSERVER_H
#define LANSERVER_H

#define LAN_NAMELEN 64
#define LAN_MAXGROUPS 64
#define LAN_ERRLEN 512

/* this workstation's logon; a name the LAN server doesn't have is "" */
struct lan_logon {
    char wkstation[LAN_NAMELEN];
    char domain[LAN_NAMELEN];
    char server[LAN_NAMELEN];
    char username[LAN_NAMELEN];    /* "" when nobody is logged on */
};

/* one user account */
struct lan_account {
    char priv[LAN_NAMELEN];        /* guest, user or admin */
    int ngroups;
    char groups[LAN_MAXGROUPS][LAN_NAMELEN];
};

/* Each returns 0, or -1 with what failed written to err. */
int lan_get_logon(struct lan_logon *logon, char *err);
int lan_get_account(const char *userid, struct lan_account *account, char *err);

#endif
