/* Stand-in for the app's native library (not the original): only the method the app calls.
 * Built by the pom into target/native under the name com.aldenex.util.NativeLib asks for. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_aldenex_util_NativeLib_load(JNIEnv *env, jclass cls) {
    (void) env; (void) cls;
}
