/*
 * newInstance stores the path, texts and caption state in the arguments and hands over the shared
 * photo cache. onCreateView fills the texts and applies the stored caption state. It then either
 * sets a cached photo at once or leaves the path in the view's tag for BitmapLoadTask to fill.
 * setCaptionVisible writes its state into the arguments first, so a page whose view is gone or not
 * yet made still reopens with the last state.
 */
package com.mivorio.dev337735.app761870;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo pager: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    // also the page's current caption state, so it is saved with the fragment
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    PhotoView photoView;
    private View captionPanel;
    private AdManager bitmapCache;

    static PhotoViewerFragment newInstance( String assetPath, String title, String caption, boolean captionVisible, AdManager bitmapCache )
    {
        Bundle args = new Bundle();
        args.putString( ARG_PATH, assetPath );
        args.putString( ARG_TITLE, title );
        args.putString( ARG_CAPTION, caption );
        args.putBoolean( ARG_CAPTION_VISIBLE, captionVisible );

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments( args );
        // Not kept in the arguments, so a page rebuilt by the system comes back without it.
        fragment.bitmapCache = bitmapCache;
        return fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        Bundle args = getArguments();
        View view = inflater.inflate( R.layout.photo_viewer_fragment, container, false );

        ( (TextView) view.findViewById( R.id.photo_title ) ).setText( args.getString( ARG_TITLE ) );
        ( (TextView) view.findViewById( R.id.photo_caption ) ).setText( args.getString( ARG_CAPTION ) );
        captionPanel = view.findViewById( R.id.caption_panel );
        // Without animation, so a page that reappears does not fade its caption in.
        setCaptionVisible( args.getBoolean( ARG_CAPTION_VISIBLE ), false );

        // a restored page was not made by newInstance
        if ( bitmapCache == null )
        {
            bitmapCache = AdManager.getInstance( getActivity() );
        }
        String assetPath = args.getString( ARG_PATH );
        photoView = view.findViewById( R.id.photo );
        // Set before the cache lookup: a load started there checks this tag when it finishes and
        // sets the photo only if the tag still matches.
        photoView.setTag( assetPath );
        BitmapDrawable drawable = bitmapCache.getBitmap( assetPath, new BitmapLoadTask( photoView, assetPath ) );
        if ( drawable != null )
        {
            photoView.setImageDrawable( drawable );
            // A cleared tag tells any load of this path still running not to set the photo again.
            photoView.setTag( null );
        }

        // the pager's context menu offers wallpaper and share for this photo
        registerForContextMenu( photoView );
        return view;
    }

    /**
     * Shows or hides the title and caption; animated, they fade. Before the view exists the state
     * is kept for it.
     */
    void setCaptionVisible( boolean visible, boolean animated )
    {
        getArguments().putBoolean( ARG_CAPTION_VISIBLE, visible );
        if ( captionPanel == null )
        {
            return;
        }
        // Stops a fade still running, so an earlier fade cannot end on top of the new state.
        captionPanel.clearAnimation();
        captionPanel.setVisibility( visible ? View.VISIBLE : View.INVISIBLE );
        if ( animated )
        {
            Animation fade = new AlphaAnimation( visible ? 0f : 1f, visible ? 1f : 0f );
            fade.setDuration( 300 );
            // Posted, so the fade starts on a later pass of the panel's message queue, after the
            // visibility change.
            captionPanel.post( new AnimationStarter( captionPanel, fade ) );
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Dropped with the view, so later setCaptionVisible calls only record the state.
        photoView = null;
        captionPanel = null;
    }
}
