/*
 * An ImageView that builds a pick dialog in code on each tap and starts the system image picker
 * from its enclosing Activity with REQUEST_PICK. The picker's result goes to that activity, which
 * must forward it to onActivityResult. The view then decodes the chosen image, shows it and passes
 * the same Bitmap to the AfterCropListener. The colour and corner setters only change fields, so
 * they take effect the next time the dialog opens.
 */
package com.welvolor.bbwtt.welvolor_utills.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

/**
 * An avatar image: a tap opens a small dialog (title and title line in the set colours, corners
 * rounded by the set radius) to pick a photo from the album. The host activity passes its results
 * to onActivityResult, which shows the picked photo and tells the AfterCropListener.
 */
public class AvatarImageView extends ImageView {
    /**
     * Marks results that come from this view's picker; onActivityResult ignores every other
     * request code.
     */
    private static final int REQUEST_PICK = 3021;

    private int titleColor = Color.BLACK;
    private int titleLineColor = Color.LTGRAY;
    /**
     * Radius in dp, scaled by density when the dialog is built; the default of 0 gives square
     * corners.
     */
    private int dialogCorner;
    private AfterCropListener afterCropListener;

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickDialog();
            }
        });
    }

    public void setTitleColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException for a
        // string it does not know.
        titleColor = Color.parseColor(color);
    }

    public void setTitleLineColor(String color) {
        titleLineColor = Color.parseColor(color);
    }

    public void setDialogCorner(int corner) {
        dialogCorner = corner;
    }

    public void setAfterCropListener(AfterCropListener listener) {
        afterCropListener = listener;
    }

    private Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity is found; if
        // none is found, the loop stops at a non-wrapper and the cast below throws
        // ClassCastException.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void showPickDialog() {
        final Activity activity = getActivity();
        final Dialog dialog = new Dialog(activity);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp in pixels, e.g. 32 px at density 2.0; the title and both options use it on all
        // four sides.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // The radius is scaled the same way: a corner of 8 at density 3.0 gives 24 px.
        background.setCornerRadius(dialogCorner * density);
        layout.setBackground(background);

        TextView title = new TextView(activity);
        title.setText("选择头像");
        title.setTextSize(18);
        title.setTextColor(titleColor);
        title.setPadding(padding, padding, padding, padding);
        layout.addView(title);

        View line = new View(activity);
        line.setBackgroundColor(titleLineColor);
        // The line is one dp high but never less than one pixel: density 0.75 casts to 0, and max
        // raises it to 1.
        layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) density)));

        TextView album = new TextView(activity);
        album.setText("从相册选择");
        album.setTextSize(16);
        album.setTextColor(Color.DKGRAY);
        album.setPadding(padding, padding, padding, padding);
        album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The result is delivered to the activity, not to this view, so nothing happens
                // unless the activity passes it on to onActivityResult.
                activity.startActivityForResult(intent, REQUEST_PICK);
            }
        });
        layout.addView(album);

        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setTextColor(Color.DKGRAY);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.addView(cancel);

        // Android requires requestWindowFeature before setContentView, so this order must stay.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the rounded GradientDrawable show through instead
        // of the window's default rectangle.
        dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Takes the host activity's results; only a picked photo is acted on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and results without a content URI stop here,
        // leaving the image unchanged.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Bitmap photo = null;
        try {
            // The image is decoded at full resolution, with no sampling.
            InputStream in = getContext().getContentResolver().openInputStream(data.getData());
            photo = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            // Any failure while opening or decoding leaves photo null, so the method returns at
            // the next check without touching the view.
            e.printStackTrace();
        }
        if (photo == null) {
            return;
        }
        // The view shows the photo before the listener is called, so the listener sees it already
        // displayed.
        setImageBitmap(photo);
        if (afterCropListener != null) {
            afterCropListener.afterCrop(photo);
        }
    }

    public interface AfterCropListener {
        void afterCrop(Bitmap photo);
    }
}
