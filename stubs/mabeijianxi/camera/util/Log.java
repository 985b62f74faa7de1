// Stand-in for the outside mabeijianxi small-video-recorder library: a small replacement of its
// log helper, writing to the Android log.
package mabeijianxi.camera.util;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
