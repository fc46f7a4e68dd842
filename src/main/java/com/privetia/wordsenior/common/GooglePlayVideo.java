/*
 * Plays one video URL in an activity's StyledPlayerView with ExoPlayer, optionally with a
 * side-loaded SRT subtitle track and a toggle that shows or hides subtitles and remembers the
 * choice in preferences. initGooglePlay_video_full must run first: it finds the views, builds the
 * player, wires the back and subtitle controls, then hands off to initGooglePlay_data, which
 * builds the MediaItem and prepares the player. play, pause and releaseVideo act on that player
 * and do nothing while it is null.
 */
package com.privetia.wordsenior.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetia.wordsenior.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.common.collect.ImmutableList;

public class GooglePlayVideo {
    private ExoPlayer mPlayer;
    private Context context;
    private StyledPlayerView mPlayerView;
    /**
     * Set only when an SRT URL is given and never cleared, so it stays attached if initialisation
     * runs again on this instance.
     */
    private MediaItem.SubtitleConfiguration subtitle;
    private boolean isRePlay = false;
    private SubtitleView subtitleView;
    private TextView controlSrt;
    private ImageView halfPlayTagIv;

    public GooglePlayVideo(Context context){
        this.context = context;
    }

    public void initGooglePlay_video_full(Activity activity, String videoUrl, String srtUrl) {
        // Previous and next controls are hidden because only one item is ever loaded; either may
        // be missing from the layout, hence the null checks.
        View previousView = activity.findViewById(R.id.exo_prev);
        View nextView = activity.findViewById(R.id.exo_next);
        if(previousView!=null)
            previousView.setVisibility(View.INVISIBLE);
        if(nextView!=null)
            nextView.setVisibility(View.INVISIBLE);

        ImageView mBack = activity.findViewById(R.id.play_back);
        if(mBack!=null){
            // Finishes the constructor's context rather than the activity argument, so that
            // context must be an Activity or the cast throws.
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity)context).finish();
                }
            });
        }

        mPlayerView = activity.findViewById(R.id.player_view);
        mPlayer = new ExoPlayer.Builder(context).build();
        mPlayerView.setPlayer(mPlayer);
        subtitleView = mPlayerView.getSubtitleView();

        // 获取srt的控制开关，如果有srt的话就显示出来
        controlSrt = activity.findViewById(R.id.play_srt_show_or_close);
        // The toggle appears only when the layout has it, the player view has a subtitle view and
        // an SRT URL was given; otherwise subtitle visibility is left as the view had it.
        if(controlSrt!=null && subtitleView!=null && srtUrl!=null){
            controlSrt.setVisibility(View.VISIBLE);

            boolean isShowSrt = PrefUtil.get_IS_SHOW_SRT_GOOGLE_PLAY(context);
            if(isShowSrt){
                controlSrt.setText("字幕开");
                subtitleView.setVisibility(View.VISIBLE);
            }else{
                controlSrt.setText("字幕关");
                subtitleView.setVisibility(View.GONE);
            }

            controlSrt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the stored flag rather than the view's state, flips it and saves the
                    // new value, so the choice carries over to later videos.
                    boolean isShowSrt = PrefUtil.get_IS_SHOW_SRT_GOOGLE_PLAY(context);
                    if(isShowSrt){
                        controlSrt.setText("字幕关");
                        subtitleView.setVisibility(View.GONE);
                        PrefUtil.save_IS_SHOW_SRT_GOOGLE_PLAY(context,false);
                    }else{
                        controlSrt.setText("字幕开");
                        subtitleView.setVisibility(View.VISIBLE);
                        PrefUtil.save_IS_SHOW_SRT_GOOGLE_PLAY(context,true);
                    }
                }
            });
        }

        initGooglePlay_data(subtitleView,videoUrl,srtUrl);
    }

    private void initGooglePlay_data(SubtitleView subtitleView, String videoUrl, String srtUrl){
        Uri videoUri = Uri.parse(videoUrl);
        // The subtitle gets default selection so the player shows it without the user picking a
        // track.
        if(srtUrl!=null){
            Uri subtitleUri = Uri.parse(srtUrl);
            subtitle =
                    new MediaItem.SubtitleConfiguration.Builder(subtitleUri)
                            .setMimeType(MimeTypes.APPLICATION_SUBRIP) // The correct MIME type (required). If ambiguous (e.g. application/octet-stream) then it should be overridden.
                            .setLanguage("en")                // The subtitle language (required for sideloaded subtitles)
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build();
            // Black text with a white outline on a transparent background and window.
            CaptionStyleCompat captionStyleCompat = new CaptionStyleCompat(Color.BLACK,
                    Color.TRANSPARENT,
                    Color.TRANSPARENT,
                    CaptionStyleCompat.EDGE_TYPE_OUTLINE,
                    Color.WHITE,
                    null);
            if(subtitleView!=null){
                subtitleView.setStyle(captionStyleCompat);
            }
        }
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setUri(videoUri);
        if(subtitle!=null)
            builder.setSubtitleConfigurations(ImmutableList.of(subtitle));
        MediaItem mediaItem = builder.build();
        // prepare starts loading but does not begin playback; play must be called separately.
        mPlayer.setMediaItem(mediaItem);
        mPlayer.prepare();
    }

    public void play(){
        if(mPlayer!=null){
            if(mPlayer.isPlaying()==false) {
                mPlayer.play();
            }
        }
    }
    public void pause(){
        if(mPlayer!=null){
            if(mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    /**
     * Stops before releasing; any exception here is swallowed so teardown can't crash.
     */
    public void releaseVideo(){
        try{
            if(mPlayer!=null){
                mPlayer.stop();
                mPlayer.release();
            }
        }catch (Exception e){

        }
    }
}
