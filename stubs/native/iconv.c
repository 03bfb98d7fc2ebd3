/*
 * Stand-in for libiconv.so, the character set converter that the scanners' ZBar library needs
 * loaded before it (BarcodeActivity and BarcodeActivityV2 call System.loadLibrary("iconv")).
 * The ZBar stand-in (stubs/java/net/sourceforge/zbar) decodes in Java and converts nothing
 * here, so this library only has to load: it offers no native method and asks for the JNI
 * version the JDK gives.
 * Built by build/resources.sh with gcc against the running JDK's JNI headers into
 * target/native/libiconv.so; the tests find it through java.library.path.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
