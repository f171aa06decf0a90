/*
 * Builds one viewer page from its argument bundle. The photo comes from the shared ImageLoader,
 * either at once or later through an ImageRequest keyed by the view's tag. The title and caption
 * follow a visibility flag kept in captionVisible, which outlives the views and is reapplied when
 * they are rebuilt. onDestroyView clears the view fields, and setCaptionVisible checks them before
 * use.
 */
package com.mivorio.dev678369.app869663;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private boolean captionVisible;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // The loader is a plain field, not a bundle entry, so it is lost when the system recreates
        // the fragment; onCreate covers that case.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag defaults to shown.
        captionVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE, true);
        // A page restored by the fragment manager did not come through newInstance.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        String assetPath = getArguments().getString(ARG_ASSET_PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // The tag is set before the request, so ImageRequest finds the path whenever the load
        // arrives; on an immediate hit it is cleared again, leaving the same state a delivered
        // load leaves.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.getDrawable(assetPath, new ImageRequest(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // The activity builds the wallpaper and share menu for a long press on the photo.
        registerForContextMenu(photo);

        titleView = view.findViewById(R.id.photo_title);
        titleView.setText(getArguments().getString(ARG_TITLE));
        captionView = view.findViewById(R.id.photo_caption);
        captionView.setText(getArguments().getString(ARG_CAPTION));
        // Forced because captionVisible already holds this value, so an unforced call would return
        // before touching the new views.
        setCaptionVisible(captionVisible, true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        titleView = null;
        captionView = null;
    }

    /**
     * Shows or hides the title and caption. Unless forced, an unchanged state does nothing.
     */
    public void setCaptionVisible(boolean visible, boolean force) {
        if (!force && visible == captionVisible) {
            return;
        }
        captionVisible = visible;
        // After onDestroyView only the flag changes. titleView and captionView are set and cleared
        // together, so checking one covers both.
        if (titleView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            titleView.setVisibility(visibility);
            captionView.setVisibility(visibility);
        }
    }
}
