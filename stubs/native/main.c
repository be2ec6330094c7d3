/* Stand-in for the game's native code (not the game): XlabHelper.rewarded reports its result to the Android log. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_gallavik_XlabHelper_rewarded(JNIEnv *env, jclass clazz, jboolean result)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Unity"),
                                (*env)->NewStringUTF(env, result ? "rewarded: true" : "rewarded: false"));
}
