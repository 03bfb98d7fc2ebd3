/*
 * Stand-in for libAcore.so, the native maths of jxl's indoor WiFi positioning
 * (jxl.LocalLocateCore.server.Acore), which can't be had. A small k-nearest-neighbour fingerprint
 * locator written from its callers (LocalServer.locateAlgorithm_GJ):
 *  - each sampling point that shares enough access points with the scan gets a signal distance
 *    from Acore.mesc's centred mean square (jxlCondition* pick how much a partial match costs,
 *    jxlAveDis* compute it), and updateNeighborP keeps the DEFAULT_MAX_NBR_NO nearest of them;
 *  - decideFloor votes the floor among those neighbours, weighted by closeness;
 *  - resetNbrPointsWeight turns the distances of the neighbours on that floor into weights
 *    summing to 1 (others 0) and counts them; Interloc is the weighted mean of their positions;
 *  - rssiDistance is the plain distance of two positions, which snaps the result to the nearest
 *    sampling point.
 * getParameters hands the constants below to Java; xxx is the key of this stand-in's fingerprint
 * packages (AES zips made with it).
 * Built by build/resources.sh with gcc against the running JDK's JNI headers into
 * target/native/libAcore.so; the tests find it through java.library.path.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define DEFAULT_MIN_MATCH_APNO 2
#define DEFAULT_MIN_RSSI_DIS 20.0
#define DEFAULT_XCOR_ERROR_VALUE -1.0
#define DEFAULT_YCOR_ERROR_VALUE -1.0
#define DEFAULT_NBR_P_VALUE 10000
#define DEFAULT_MAX_NBR_NO 4
#define BIAS1 4
#define BIAS2 8
#define MAX_AP_FEATURE_NO 256
#define DEFAULT_NBR_NO 3
#define PACKAGE_KEY "acore-standin"

#define POINT_CLASS "jxl/LocalLocateCore/server/PointDouble"

typedef struct {
    jfieldID id, floor, x, y, distance;
} PointFields;

static PointFields point_fields(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, POINT_CLASS);
    PointFields f;
    f.id = (*env)->GetFieldID(env, c, "Id", "I");
    f.floor = (*env)->GetFieldID(env, c, "Floor", "Ljava/lang/String;");
    f.x = (*env)->GetFieldID(env, c, "Xcor", "D");
    f.y = (*env)->GetFieldID(env, c, "Ycor", "D");
    f.distance = (*env)->GetFieldID(env, c, "Distance", "D");
    (*env)->DeleteLocalRef(env, c);
    return f;
}

/* A neighbour slot holds a sampling point once its distance is below the empty value. */
static int is_filled(JNIEnv *env, jobject p, PointFields *f) {
    return p != NULL && (*env)->GetDoubleField(env, p, f->distance) < DEFAULT_NBR_P_VALUE;
}

static int same_floor(JNIEnv *env, jobject p, PointFields *f, jstring floor) {
    jstring pf = (jstring) (*env)->GetObjectField(env, p, f->floor);
    int same = 0;
    if (pf != NULL && floor != NULL) {
        const char *a = (*env)->GetStringUTFChars(env, pf, NULL);
        const char *b = (*env)->GetStringUTFChars(env, floor, NULL);
        same = strcmp(a, b) == 0;
        (*env)->ReleaseStringUTFChars(env, pf, a);
        (*env)->ReleaseStringUTFChars(env, floor, b);
    }
    if (pf != NULL) {
        (*env)->DeleteLocalRef(env, pf);
    }
    return same;
}

/* The floor with the largest summed closeness 1/(1+distance) among the filled neighbours, or NULL. */
static jstring vote_floor(JNIEnv *env, jobjectArray points, PointFields *f) {
    jsize n = (*env)->GetArrayLength(env, points);
    jstring best = NULL;
    double best_score = 0.0;
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        if (!is_filled(env, p, f)) {
            continue;
        }
        jstring floor = (jstring) (*env)->GetObjectField(env, p, f->floor);
        double score = 0.0;
        for (jsize j = 0; j < n; j++) {
            jobject q = (*env)->GetObjectArrayElement(env, points, j);
            if (is_filled(env, q, f) && same_floor(env, q, f, floor)) {
                score += 1.0 / (1.0 + (*env)->GetDoubleField(env, q, f->distance));
            }
            (*env)->DeleteLocalRef(env, q);
        }
        if (score > best_score) {
            best_score = score;
            best = floor;
        }
        (*env)->DeleteLocalRef(env, p);
    }
    return best;
}

JNIEXPORT jobject JNICALL Java_jxl_LocalLocateCore_server_Acore_getParameters(JNIEnv *env, jobject self) {
    jclass c = (*env)->FindClass(env, "jxl/LocalLocateCore/server/Parameters");
    jobject p = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "default_min_match_apno", "I"), DEFAULT_MIN_MATCH_APNO);
    (*env)->SetDoubleField(env, p, (*env)->GetFieldID(env, c, "default_min_rssi_dis", "D"), DEFAULT_MIN_RSSI_DIS);
    (*env)->SetDoubleField(env, p, (*env)->GetFieldID(env, c, "default_xcor_error_value", "D"), DEFAULT_XCOR_ERROR_VALUE);
    (*env)->SetDoubleField(env, p, (*env)->GetFieldID(env, c, "default_ycor_error_value", "D"), DEFAULT_YCOR_ERROR_VALUE);
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "default_nbr_p_value", "I"), DEFAULT_NBR_P_VALUE);
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "default_max_nbr_no", "I"), DEFAULT_MAX_NBR_NO);
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "bias1", "I"), BIAS1);
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "bias2", "I"), BIAS2);
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "max_ap_feature_no", "I"), MAX_AP_FEATURE_NO);
    (*env)->SetIntField(env, p, (*env)->GetFieldID(env, c, "default_nbr_no", "I"), DEFAULT_NBR_NO);
    (*env)->SetObjectField(env, p, (*env)->GetFieldID(env, c, "xxx", "Ljava/lang/String;"),
            (*env)->NewStringUTF(env, PACKAGE_KEY));
    return p;
}

/*
 * Match quality of a sampling point with the scan, from the number of shared access points and
 * the sizes of both sets: Condition1 at least half of each set shared, Condition11 at least four
 * fifths, Condition2 a third, Condition3 a quarter.
 */
static jboolean shares(int same, int finger_ap, int user_ap, int num, int den) {
    return same * den >= finger_ap * num && same * den >= user_ap * num;
}

JNIEXPORT jboolean JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlCondition1(JNIEnv *env, jobject self,
        jint same, jint finger_ap, jint user_ap) {
    return shares(same, finger_ap, user_ap, 1, 2);
}

JNIEXPORT jboolean JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlCondition11(JNIEnv *env, jobject self,
        jint same, jint finger_ap, jint user_ap) {
    return shares(same, finger_ap, user_ap, 4, 5);
}

JNIEXPORT jboolean JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlCondition2(JNIEnv *env, jobject self,
        jint same, jint finger_ap, jint user_ap) {
    return shares(same, finger_ap, user_ap, 1, 3);
}

JNIEXPORT jboolean JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlCondition3(JNIEnv *env, jobject self,
        jint same, jint finger_ap, jint user_ap) {
    return shares(same, finger_ap, user_ap, 1, 4);
}

/*
 * Signal distance: the RMS of the centred RSSI differences (sqrt of mesc), raised where access
 * points are not shared. A near-full match scales it by the unshared share, the looser matches
 * add a bias per shared access point that grows with the looseness.
 */
JNIEXPORT jdouble JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlAveDis11(JNIEnv *env, jobject self,
        jint finger_ap, jint user_ap, jdouble mesc, jint same) {
    return sqrt(mesc) * (finger_ap + user_ap) / (2.0 * same);
}

JNIEXPORT jdouble JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlAveDis12(JNIEnv *env, jobject self,
        jdouble mesc, jint same) {
    return sqrt(mesc) + (double) BIAS1 / same;
}

JNIEXPORT jdouble JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlAveDis2(JNIEnv *env, jobject self,
        jdouble mesc, jint same) {
    return sqrt(mesc) + (double) BIAS2 / same;
}

JNIEXPORT jdouble JNICALL Java_jxl_LocalLocateCore_server_Acore_jxlAveDis3(JNIEnv *env, jobject self,
        jdouble mesc, jint same) {
    return sqrt(mesc) + (double) (BIAS1 + BIAS2) / same;
}

/* Puts the sampling point in the slot of the farthest neighbour when it is nearer. */
JNIEXPORT void JNICALL Java_jxl_LocalLocateCore_server_Acore_updateNeighborP(JNIEnv *env, jobject self,
        jdouble distance, jobject finger, jobjectArray points) {
    PointFields f = point_fields(env);
    jsize n = (*env)->GetArrayLength(env, points);
    jsize worst = -1;
    double worst_distance = -1.0;
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        double d = (*env)->GetDoubleField(env, p, f.distance);
        if (d > worst_distance) {
            worst_distance = d;
            worst = i;
        }
        (*env)->DeleteLocalRef(env, p);
    }
    if (worst < 0 || distance >= worst_distance) {
        return;
    }
    jclass fc = (*env)->GetObjectClass(env, finger);
    jobject p = (*env)->GetObjectArrayElement(env, points, worst);
    (*env)->SetIntField(env, p, f.id, (*env)->GetIntField(env, finger, (*env)->GetFieldID(env, fc, "Id", "I")));
    (*env)->SetObjectField(env, p, f.floor,
            (*env)->GetObjectField(env, finger, (*env)->GetFieldID(env, fc, "Floor", "Ljava/lang/String;")));
    (*env)->SetDoubleField(env, p, f.x, (*env)->GetDoubleField(env, finger, (*env)->GetFieldID(env, fc, "Xcor", "D")));
    (*env)->SetDoubleField(env, p, f.y, (*env)->GetDoubleField(env, finger, (*env)->GetFieldID(env, fc, "Ycor", "D")));
    (*env)->SetDoubleField(env, p, f.distance, distance);
}

JNIEXPORT jstring JNICALL Java_jxl_LocalLocateCore_server_Acore_decideFloor(JNIEnv *env, jobject self,
        jobjectArray points) {
    PointFields f = point_fields(env);
    return vote_floor(env, points, &f);
}

JNIEXPORT jint JNICALL Java_jxl_LocalLocateCore_server_Acore_resetNbrPointsWeight(JNIEnv *env, jobject self,
        jobjectArray points) {
    PointFields f = point_fields(env);
    jstring floor = vote_floor(env, points, &f);
    jsize n = (*env)->GetArrayLength(env, points);
    double *weight = calloc(n > 0 ? n : 1, sizeof(double));
    double sum = 0.0;
    int count = 0;
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        if (is_filled(env, p, &f) && same_floor(env, p, &f, floor)) {
            weight[i] = 1.0 / (1.0 + (*env)->GetDoubleField(env, p, f.distance));
            sum += weight[i];
            count++;
        }
        (*env)->DeleteLocalRef(env, p);
    }
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        (*env)->SetDoubleField(env, p, f.distance, sum > 0.0 ? weight[i] / sum : 0.0);
        (*env)->DeleteLocalRef(env, p);
    }
    free(weight);
    return count;
}

/* The weighted mean position of the neighbours that resetNbrPointsWeight kept. */
JNIEXPORT jobject JNICALL Java_jxl_LocalLocateCore_server_Acore_Interloc(JNIEnv *env, jobject self,
        jobjectArray points, jint count) {
    PointFields f = point_fields(env);
    jsize n = (*env)->GetArrayLength(env, points);
    double x = 0.0, y = 0.0, sum = 0.0;
    for (jsize i = 0; i < n; i++) {
        jobject p = (*env)->GetObjectArrayElement(env, points, i);
        double w = (*env)->GetDoubleField(env, p, f.distance);
        if (w > 0.0) {
            x += w * (*env)->GetDoubleField(env, p, f.x);
            y += w * (*env)->GetDoubleField(env, p, f.y);
            sum += w;
        }
        (*env)->DeleteLocalRef(env, p);
    }
    if (sum <= 0.0) {
        x = DEFAULT_XCOR_ERROR_VALUE;
        y = DEFAULT_YCOR_ERROR_VALUE;
    } else {
        x /= sum;
        y /= sum;
    }
    jclass c = (*env)->FindClass(env, POINT_CLASS);
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(DD)V"), x, y);
}

JNIEXPORT jdouble JNICALL Java_jxl_LocalLocateCore_server_Acore_rssiDistance(JNIEnv *env, jobject self,
        jdouble x1, jdouble y1, jdouble x2, jdouble y2) {
    return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
}
