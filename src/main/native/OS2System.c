/*
 * The native methods of com.ibm.security.auth.module.OS2System: they read
 * the user's security information from the OS/2 LAN Server through the
 * requester calls of lanserver.h and fill the object's fields with it.
 */
#include <jni.h>
#include "lanserver.h"

static void set_field(JNIEnv *env, jobject obj, const char *field, const char *sig, jobject value)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), field, sig);

    if (id != NULL && value != NULL) {
        (*env)->SetObjectField(env, obj, id, value);
    }
}

static void set_string(JNIEnv *env, jobject obj, const char *field, const char *value)
{
    set_field(env, obj, field, "Ljava/lang/String;", (*env)->NewStringUTF(env, value));
}

static void throw_lan(JNIEnv *env, const char *message)
{
    jclass cls = (*env)->FindClass(env, "com/ibm/security/auth/LANServerException");

    if (cls != NULL) {
        (*env)->ThrowNew(env, cls, message);
    }
}

/* Fill the fields with the account of userid and the workstation's logon. */
static void fill(JNIEnv *env, jobject obj, const char *userid,
                 struct lan_account *account, struct lan_logon *logon)
{
    jclass string_cls = (*env)->FindClass(env, "java/lang/String");
    jobjectArray groups;
    int i;

    if (string_cls == NULL
            || (groups = (*env)->NewObjectArray(env, account->ngroups, string_cls, NULL)) == NULL) {
        return;
    }
    for (i = 0; i < account->ngroups; i++) {
        jstring group = (*env)->NewStringUTF(env, account->groups[i]);
        if (group == NULL) {
            return;
        }
        (*env)->SetObjectArrayElement(env, groups, i, group);
    }
    set_field(env, obj, "groups", "[Ljava/lang/String;", groups);
    set_string(env, obj, "username", userid);
    set_string(env, obj, "priv", account->priv);
    set_string(env, obj, "server", logon->server);
    set_string(env, obj, "domain", logon->domain);
    set_string(env, obj, "wkstation", logon->wkstation);
}

JNIEXPORT void JNICALL
Java_com_ibm_security_auth_module_OS2System_getLANInfo(JNIEnv *env, jobject obj)
{
    struct lan_logon logon;
    struct lan_account account;
    char err[LAN_ERRLEN];

    if (lan_get_logon(&logon, err) != 0) {
        throw_lan(env, err);
    } else if (logon.username[0] == '\0') {
        throw_lan(env, "nobody is logged on at this workstation");
    } else if (lan_get_account(logon.username, &account, err) != 0) {
        throw_lan(env, err);
    } else {
        fill(env, obj, logon.username, &account, &logon);
    }
}

JNIEXPORT void JNICALL
Java_com_ibm_security_auth_module_OS2System_getLANinfo(JNIEnv *env, jobject obj, jstring username)
{
    struct lan_logon logon;
    struct lan_account account;
    char err[LAN_ERRLEN];
    const char *userid;

    if (username == NULL || (*env)->GetStringLength(env, username) == 0) {
        throw_lan(env, "no LAN server user id given");
        return;
    }
    userid = (*env)->GetStringUTFChars(env, username, NULL);
    if (userid == NULL) {
        return;
    }
    if (lan_get_account(userid, &account, err) != 0
               || lan_get_logon(&logon, err) != 0) {
        throw_lan(env, err);
    } else {
        fill(env, obj, userid, &account, &logon);
    }
    (*env)->ReleaseStringUTFChars(env, username, userid);
}
