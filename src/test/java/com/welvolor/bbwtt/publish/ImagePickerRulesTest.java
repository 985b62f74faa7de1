/*
 * Exercises ImageChooseActivity with a three-picture album and a limit of 2. The finish label
 * counts picks against the limit, a third pick is refused with a toast, and deselecting frees a
 * slot. Finishing returns the picks to Publish3Activity, which shows the quote from
 * Publish2Activity's extras and two thumbnails. The second test opens ImageBucketChooseActivity
 * for each back route and checks its action label and the page its back button starts.
 */
package com.welvolor.bbwtt.publish;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welvolor.bbwtt.AppTestBase;
import com.welvolor.bbwtt.R;
import com.welvolor.bbwtt.model.ImageItem;
import com.welvolor.bbwtt.unknown_resource.view.other.ImageBucketChooseActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.ImageChooseActivity;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish2Activity;
import com.welvolor.bbwtt.unknown_resource.view.other.Publish3Activity;
import com.welvolor.bbwtt.unknown_resource.view.other.PublishActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The picker's limit and counter, and where its pages go back to (the reply kept on the p3 route). */
public class ImagePickerRulesTest extends AppTestBase {

    private static void tap(AdapterView<?> grid, int position) {
        // The item view is built from the adapter, as the grid would build it, so click handlers
        // get a real view. The position doubles as the id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void theGridStopsAtTheLimitAndCountsThePicks() {
        // The quote asserted later matches these extras: author lisi, and the message with its
        // tags removed.
        launch(Publish2Activity.class, new Intent(app(), Publish2Activity.class).putExtra("fid", "11")
                .putExtra("tid", "3").putExtra("pid", "7").putExtra("author", "lisi").putExtra("message", "<p>哪家好？</p>"));
        ArrayList<ImageItem> album = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.imageId = String.valueOf(i);
            item.sourcePath = "/sdcard/DCIM/" + i + ".png";
            album.add(item);
        }
        // can_add_image_size caps the picks at 2, and back "p3" chooses the page that finish
        // returns to.
        Intent open = new Intent(app(), ImageChooseActivity.class).putExtra("image_list", album)
                .putExtra("can_add_image_size", 2).putExtra("back", "p3");
        ImageChooseActivity grid = launch(ImageChooseActivity.class, open);
        AdapterView<?> images = grid.findViewById(R.id.gridview);
        TextView finish = grid.findViewById(R.id.finish_btn);
        tap(images, 0);
        tap(images, 1);
        assertEquals("完成(2/2)", finish.getText().toString());
        // A third pick at the limit is refused, and the count stays at 2/2.
        tap(images, 2);
        assertEquals("最多选择2张图片", lastToast());
        assertEquals("完成(2/2)", finish.getText().toString());
        // Tapping picture 0 again deselects it (1/2). Then picture 2 is picked, which leaves
        // pictures 1 and 2.
        tap(images, 0);
        assertEquals("完成(1/2)", finish.getText().toString());
        tap(images, 2);
        finish.performClick();
        Intent back = nextStarted(grid);
        assertEquals(Publish3Activity.class.getName(), back.getComponent().getClassName());
        List<String> picked = new ArrayList<>();
        for (ImageItem item : (List<ImageItem>) back.getSerializableExtra("image_list")) {
            picked.add(item.sourcePath);
        }
        // Sorted so that the assertion does not depend on the order of the list in the extra.
        picked.sort(null);
        assertEquals("[/sdcard/DCIM/1.png, /sdcard/DCIM/2.png]", picked.toString());
        Publish3Activity reply = launch(Publish3Activity.class, back);
        assertEquals("回复 lisi：哪家好？", ((TextView) reply.findViewById(R.id.publish2_quote)).getText().toString());
        assertEquals(2, ((ViewGroup) reply.findViewById(R.id.publish2_images)).getChildCount());
        // Launched without extras, the grid shows a limit of 9.
        ImageChooseActivity plain = launch(ImageChooseActivity.class);
        assertEquals("完成(0/9)", ((TextView) plain.findViewById(R.id.finish_btn)).getText().toString());
    }

    @Test
    public void theAlbumsGoBackToThePageThatAsked() {
        // Each route holds the back extra, the class the back button must start, and the action
        // label. A null route goes to PublishActivity like "p", but only "p" shows 选视频.
        String[][] routes = {{"p", PublishActivity.class.getName(), "选视频"},
                {"p2", Publish2Activity.class.getName(), ""}, {"p3", Publish3Activity.class.getName(), ""},
                {null, PublishActivity.class.getName(), ""}};
        for (String[] route : routes) {
            Intent open = new Intent(app(), ImageBucketChooseActivity.class).putExtra("back", route[0]);
            ImageBucketChooseActivity albums = launch(ImageBucketChooseActivity.class, open);
            assertEquals(route[2], ((TextView) albums.findViewById(R.id.action)).getText().toString());
            albums.findViewById(R.id.back).performClick();
            Intent back = nextStarted(albums);
            assertEquals(route[1], back.getComponent().getClassName());
            // Going back from the albums carries no image list.
            assertEquals(null, back.getSerializableExtra("image_list"));
        }
    }
}
