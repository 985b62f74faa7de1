/*
 * Drives publishing of threads and replies against the test server. MediaStoreRows is registered
 * as the "media" provider and answers queries from the rows a test inserts. Before each test,
 * three 4x4 PNGs filled with PICTURE are written and inserted as images of one album, 相机, and
 * PublishActivity's static picking flag is reset. follow checks the next started intent and
 * launches it, and pickFrom walks from a page through the albums to the grid. answer and
 * newestThread read the server's Variables, confirming that a post arrived.
 */
package com.welvolor.bbwtt.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.milario.base.callback.JSONCallback;
import com.milario.base.net.ThreadHttp;
import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.activity.lns.MainActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.ImageBucketChooseActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.ImageChooseActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish2Activity;
import com.welvolor.bbwtt.unknown_resource.view.other.PublishActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.SelectVideoActivity;
import com.welvolor.bbwtt.welvolor_utills.db.SendUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/** New thread from the third tab, and the pictures (and video) picked for a thread or a reply. */
public class PublishTest extends AppTestBase {
    /**
     * An opaque colour filled into every test picture. shows compares a view's centre pixel with
     * it to tell a picked picture from a placeholder.
     */
    private static final int PICTURE = 0xFF3366CC;

    /** The media store: the rows a test inserts, answered to the app's queries. */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Each entry holds the insert URI and its values. A new provider is registered before each
         * test, so rows do not carry over between tests.
         */
        private final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI itself, not a row URI.
            rows.add(new Object[] {uri, values});
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor has exactly the requested columns. A column missing from the values reads
            // as null, and selection, arguments and order are ignored.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Object[] row : rows) {
                // Only rows inserted under the same URI match, so image rows and video rows stay
                // apart.
                if (row[0].equals(uri)) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        values[i] = ((ContentValues) row[1]).get(columns[i]);
                    }
                    cursor.addRow(values);
                }
            }
            // The cursor is empty when nothing was inserted under this URI.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void mediaStoreAndCleanDrafts() throws Exception {
        // Registered under the "media" authority, so MediaStore URIs reach it.
        ShadowContentResolver.registerProviderInternal("media", new MediaStoreRows());
        for (int i = 1; i <= 3; i++) {
            File file = new File(app().getCacheDir(), "pic" + i + ".png");
            // The stream is closed before the file's path is inserted.
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
                picture.eraseColor(PICTURE);
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media._ID, String.valueOf(i));
            v.put(MediaStore.Images.Media.DATA, file.getPath());
            // All three images share bucket "cam", so they appear as the single album 相机.
            v.put(MediaStore.Images.Media.BUCKET_ID, "cam");
            v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "相机");
            app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        // The static field is set to false through reflection, so each test starts from false
        // whatever an earlier test left.
        Field picking = PublishActivity.class.getDeclaredField("picking");
        picking.setAccessible(true);
        picking.set(null, false);
    }

    private static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> to) {
        Intent next = nextStarted(from);
        // Fails if the page started some other activity. Otherwise the page is launched with that
        // same intent, so its extras carry over.
        assertEquals(to.getName(), next.getComponent().getClassName());
        return launch(to, next);
    }

    private static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void send(android.app.Activity a) {
        // The forward button in the title bar is the send action.
        a.findViewById(R.id.title_bar_forward).performClick();
    }

    /** The server's answer to one of the app's calls. */
    private static JSONObject answer(Consumer<JSONCallback> call) throws Exception {
        // A one-element array lets the anonymous callback hand its reply back to the waiting test.
        final String[] answer = new String[1];
        call.accept(new JSONCallback() {
            @Override
            public void onSuccess(Context ctx, String t) {
                answer[0] = t;
            }
        });
        waitFor("answer", () -> answer[0] != null);
        // Returns the Variables object; a reply without one throws a JSONException.
        return new JSONObject(answer[0]).getJSONObject("Variables");
    }

    /** The newest thread of a forum, as its list shows it. */
    private static JSONObject newestThread(String fid) throws Exception {
        // Takes page 1 of the forum's list, where entry 0 is taken as the newest thread.
        return answer(cb -> ThreadHttp.getThreadList(app(), fid, "", "1", "", "", "", cb))
                .getJSONArray("forum_threadlist").getJSONObject(0);
    }

    /** The picked picture is what the image view draws. */
    private static boolean shows(ImageView view) {
        // Drawn at the view's laid-out size. createBitmap rejects a zero width or height, so the
        // view must already be laid out.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2) == PICTURE;
    }

    /** Opens the album chooser from a page, the 相机 album, and picks the given images. */
    private static ImageChooseActivity pickFrom(android.app.Activity page, int addId, int... images) {
        page.findViewById(addId).performClick();
        ImageBucketChooseActivity buckets = follow(page, ImageBucketChooseActivity.class);
        // The only album inserted before the test must be listed.
        assertTrue(screenTexts(buckets).contains("相机"));
        // Position 0 is that album, since only one bucket exists.
        tap((AdapterView<?>) buckets.findViewById(R.id.listview), 0);
        ImageChooseActivity grid = follow(buckets, ImageChooseActivity.class);
        // The images are grid positions, each tapped once.
        for (int i : images) {
            tap((AdapterView<?>) grid.findViewById(R.id.gridview), i);
        }
        return grid;
    }

    @Test
    public void newThreadFromTheThirdTabShowsInItsForum() throws Exception {
        logIn("zhangsan", "123456");
        MainActivity main = launch(MainActivity.class);
        // Waits until the forum rows are stored, so the spinner has entries to choose from.
        waitFor("forum rows stored", () -> !SendUtil.querySend(app()).isEmpty());
        ((RadioButton) main.findViewById(R.id.main_add)).performClick();
        idle();
        main.findViewById(R.id.add_publish_bt).performClick();
        PublishActivity page = follow(main, PublishActivity.class);
        Spinner forums = page.findViewById(R.id.publish_forum_sp);
        // Selects the entry whose label matches; if none matches, the default selection stays.
        for (int i = 0; i < forums.getCount(); i++) {
            if ("美食天地 - 家常菜".equals(forums.getItemAtPosition(i))) {
                forums.setSelection(i);
            }
        }
        type(page, R.id.publish_subject_et, "酸菜鱼怎么做");
        type(page, R.id.publish_message_et, "求教程");
        send(page);
        waitFor("posted", page::isFinishing);
        assertEquals("主题发布成功", lastToast());
        JSONObject row = newestThread("11");
        // Joined so that one assertion checks the subject, a typeid of "2" and the author.
        assertEquals("酸菜鱼怎么做 2 zhangsan", row.getString("subject") + " " + row.getString("typeid") + " " + row.getString("author"));
    }

    @Test
    public void loggedOutTheThirdTabAsksToLogIn() {
        MainActivity main = launch(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.main_add)).performClick();
        idle();
        main.findViewById(R.id.add_publish_bt).performClick();
        // When logged out, the button shows a dialog asking the user to log in.
        assertEquals("必须登录才能发帖, 现在去登录?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anEmptySubjectOrMessageIsRefused() {
        logIn("zhangsan", "123456");
        // Stores a single forum row, 22 情感驿站, so the page has a forum to post to.
        SendUtil.inertSend("22", "情感驿站", null, null, app());
        PublishActivity page = launch(PublishActivity.class);
        type(page, R.id.publish_message_et, "只有内容");
        send(page);
        assertEquals("标题和内容不能为空", lastToast());
        // A refused post leaves the page open.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void picturesGoWithTheNewThreadAndTheDraftSurvivesThePicker() throws Exception {
        logIn("zhangsan", "123456");
        SendUtil.inertSend("22", "情感驿站", null, null, app());
        PublishActivity page = launch(PublishActivity.class);
        type(page, R.id.publish_subject_et, "晒晒今天的照片");
        type(page, R.id.publish_message_et, "两张");
        ImageChooseActivity grid = pickFrom(page, R.id.publish_add_image, 0, 2);
        TextView finish = grid.findViewById(R.id.finish_btn);
        // With no limit passed, the grid counts against 9.
        assertEquals("完成(2/9)", finish.getText().toString());
        finish.performClick();
        // Finishing starts PublishActivity again, and follow launches it with the picks.
        page = follow(grid, PublishActivity.class);
        LinearLayout thumbs = page.findViewById(R.id.publish_images);
        assertEquals(2, thumbs.getChildCount());
        // The thumbnails load asynchronously, so the test waits until both draw PICTURE.
        waitFor("the pictures, not the placeholder", () -> shows((ImageView) thumbs.getChildAt(0)) && shows((ImageView) thumbs.getChildAt(1)));
        // The subject typed before picking is still there.
        assertEquals("晒晒今天的照片", ((EditText) page.findViewById(R.id.publish_subject_et)).getText().toString());
        send(page);
        waitFor("posted", page::isFinishing);
        JSONObject row = newestThread("22");
        assertEquals("晒晒今天的照片", row.getString("subject"));
        // The two picked pictures arrive as two attachments.
        assertEquals(2, row.getJSONArray("attachment_urls").length());
    }

    @Test
    public void aReplyKeepsItsThreadAcrossThePickerAndSendsThePicture() throws Exception {
        logIn("wangwu", "123456");
        // Opens a reply to thread 3 in forum 11.
        Intent reply = new Intent(app(), Publish2Activity.class).putExtra("ModuleID", "11").putExtra("mTid", "3");
        Publish2Activity page = launch(Publish2Activity.class, reply);
        type(page, R.id.publish2_message_et, "这家也不错");
        ImageChooseActivity grid = pickFrom(page, R.id.publish2_add_image, 1);
        // On the reply route the grid offers no action.
        assertEquals("", ((TextView) grid.findViewById(R.id.action)).getText().toString());
        grid.findViewById(R.id.finish_btn).performClick();
        page = follow(grid, Publish2Activity.class);
        assertEquals("这家也不错", ((EditText) page.findViewById(R.id.publish2_message_et)).getText().toString());
        send(page);
        waitFor("replied", page::isFinishing);
        // After the reply, the started intent points back at thread 3.
        assertEquals("3", nextStarted(page).getStringExtra("tid"));
        // The last post of thread 3 is taken as the newest, and it must hold both the text and an
        // img tag.
        JSONArray posts = answer(cb -> ThreadHttp.getThreadDetail(app(), "3", "", "1", "", "2", cb)).getJSONArray("postlist");
        String newest = posts.getJSONObject(posts.length() - 1).getString("message");
        assertTrue(newest, newest.contains("这家也不错") && newest.contains("<img"));
    }

    @Test
    public void cancelReturnsWithoutPictures() {
        SendUtil.inertSend("22", "情感驿站", null, null, app());
        PublishActivity page = launch(PublishActivity.class);
        type(page, R.id.publish_subject_et, "草稿");
        ImageChooseActivity grid = pickFrom(page, R.id.publish_add_image, 0);
        // Backing out of the grid returns to the page with no pictures.
        grid.findViewById(R.id.back).performClick();
        page = follow(grid, PublishActivity.class);
        // No thumbnails, but the typed subject survives.
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.publish_images)).getChildCount());
        assertEquals("草稿", ((EditText) page.findViewById(R.id.publish_subject_et)).getText().toString());
    }

    @Test
    public void aVideoPickedFromTheAlbumsIsSentWithTheNewThread() throws Exception {
        logIn("zhangsan", "123456");
        SendUtil.inertSend("22", "情感驿站", null, null, app());
        File clip = new File(app().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // A small file at the path that the video row points to.
            out.write(new byte[] {0, 0, 0, 24});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, clip.getPath());
        v.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        // Inserted under the video URI, so it never appears among the image albums.
        app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        PublishActivity page = launch(PublishActivity.class);
        type(page, R.id.publish_subject_et, "视频帖");
        page.findViewById(R.id.publish_add_image).performClick();
        ImageBucketChooseActivity buckets = follow(page, ImageBucketChooseActivity.class);
        TextView video = buckets.findViewById(R.id.action);
        // On the new-thread route the albums screen offers 选视频.
        assertEquals("选视频", video.getText().toString());
        video.performClick();
        SelectVideoActivity videos = follow(buckets, SelectVideoActivity.class);
        tap((AdapterView<?>) videos.findViewById(R.id.video_list), 0);
        page = follow(videos, PublishActivity.class);
        // The page names the chosen video by its display name.
        assertEquals("视频：clip.mp4", ((TextView) page.findViewById(R.id.publish_video)).getText().toString());
        assertEquals("视频帖", ((EditText) page.findViewById(R.id.publish_subject_et)).getText().toString());
        type(page, R.id.publish_message_et, "一段视频");
        send(page);
        waitFor("posted", page::isFinishing);
        JSONObject row = newestThread("22");
        // The thread arrives with its subject and exactly one attachment, the video.
        assertEquals("视频帖 1", row.getString("subject") + " " + row.getJSONArray("attachment_urls").length());
    }
}
