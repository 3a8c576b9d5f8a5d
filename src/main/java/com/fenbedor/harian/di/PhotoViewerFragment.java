/*
 * Builds one viewer page from the arguments newInstance packs: the photo is read from assets and
 * decoded into an ImageViewTouch, and the title, caption and overlay visibility come from the same
 * bundle. Taps and long presses on the photo go to the hosting activity, which later calls
 * setOverlayVisible to flip the overlay.
 */
package com.fenbedor.harian.di;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the photo viewer: the zoomable photo with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    static PhotoViewerFragment newInstance(String file, String title, String caption, boolean overlayVisible, Bundle viewerOptions) {
        // Kept as fragment arguments, which the FragmentManager restores with the fragment, so a
        // recreated page shows the same photo and text.
        Bundle args = new Bundle();
        args.putString("file", file);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("overlay_visible", overlayVisible);
        args.putBundle("viewer_options", viewerOptions);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ImageViewTouch image = (ImageViewTouch) view.findViewById(R.id.image);
        try (InputStream is = getActivity().getAssets().open(args.getString("file"))) {
            // setImageBitmap waits for the first layout here, since a freshly inflated view has no
            // size yet.
            image.setImageBitmap(ImageUtils.decodeSampledBitmap(is));
        } catch (IOException e) {
            // On failure the page still appears, with no photo but with its title and caption.
            Log.w("PhotoViewerFragment", "Cannot open " + args.getString("file") + ": " + e);
        }
        // The viewer activity flips the overlay on a tap and offers the wallpaper on a long press.
        image.setOnClickListener((View.OnClickListener) getActivity());
        // The host must implement View.OnClickListener for the cast above to succeed; both gallery
        // viewer activities do.
        getActivity().registerForContextMenu(image);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
        // GONE takes the overlay out of the layout rather than just hiding it.
        view.findViewById(R.id.overlay).setVisibility(args.getBoolean("overlay_visible") ? View.VISIBLE : View.GONE);
        return view;
    }

    void setOverlayVisible(boolean visible) {
        // Stored in the arguments as well, so a view rebuilt after the pager dropped it comes back
        // in the same state; getView is null while no view exists.
        getArguments().putBoolean("overlay_visible", visible);
        if (getView() != null) {
            getView().findViewById(R.id.overlay).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
