/*
 * Draws the top panel of a daily stage flow for stamp stages 0 to 5. With hasMovie it loads
 * network images built from a fixed base URL and the option id; otherwise it uses bundled
 * drawables. updateContent clears the two loader targets and then dispatches to one of two stage
 * methods. Stages 1 and 2 fill both the end icon and the overlay, stages 3 and 4 fix the end icon
 * and fill only the overlay, and stage 5 shows one large image, scheduling the shared animation
 * through the handler unless the flow is completed. When an image must be newly chosen, a pick
 * method draws a random id missing from the caller's used list, or returns the oldest used id once
 * all ids are used. The chosen ids go to the ImageListener, so setListener must run before any
 * updateContent call that reaches the listener, since it is called without a null check.
 */
package jp.zenrador.myponta.presentation.view;

import app.util.AppUtils;
import app.util.CampaignImageLoader;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import app.binding.IconAnimationBinding;
import app.res.DrawableIds;

public class DailyMovieTopView extends ConstraintLayout {
    public DailyMovieTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated attached to this view. The no-argument Handler constructor binds the
     * handler to the looper of the thread that builds the view, and hideTask is later posted to
     * it.
     */
    public DailyMovieTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = IconAnimationBinding.inflate(inflater, this, true);
        handler = new Handler();
    }

    /**
     * 左の画像のIDリスト
     */
    private final static Integer[] leftImageIds = {
            DrawableIds.leftImage0,
            DrawableIds.leftImage1,
            DrawableIds.leftImage2,
            DrawableIds.leftImage3,
            DrawableIds.leftImage4,
            DrawableIds.leftImage5,
            DrawableIds.leftImage6,
            DrawableIds.leftImage7,
            DrawableIds.leftImage8,
            DrawableIds.leftImage9,
    };

    /**
     * 真ん中の画像のIDリスト
     */
    private final static Integer[] centerImageIds = {
            DrawableIds.centerImage0,
            DrawableIds.centerImage1,
            DrawableIds.centerImage2,
            DrawableIds.centerImage3,
    };

    /**
     * 右の画像のIDリスト
     */
    private final static Integer[] rightImageIds = {
            DrawableIds.rightImage0,
            DrawableIds.rightImage1,
            DrawableIds.rightImage2,
            DrawableIds.rightImage3,
    };

    /**
     * Starts binding.animation playback when run. The lambda reads this.binding only at run time,
     * after the constructor has set it. Stage 5 posts it with a 1500 ms delay, and
     * onDetachedFromWindow removes it.
     */
    private Runnable hideTask = () -> this.binding.animation.playAnimation();

    /**
     * Receives the ids picked during each update; it stays null until setListener is called.
     */
    private ImageListener listener;

    private IconAnimationBinding binding;

    // アニメーションを遅延して再生するためのハンドラ
    protected Handler handler;

    /**
     * 状況に応じてアイコンの状態を変える
     * @param leftImage 利用済み画像ID
     * @param centerOrRightImage　真ん中or右の利用済み画像ID
     */
    public void updateContent(int optionStamp, boolean isCompleted, boolean stampSaved, boolean hasMovie, String optionId, boolean optionSkip, LinkedList leftImage, LinkedList centerOrRightImage) {
        // Both loader targets are cleared before dispatch, so this runs on every call, including
        // the stampSaved early return in the movie path.
        CampaignImageLoader.clear(binding.startIcon);
        CampaignImageLoader.clear(binding.frameImage);

        if (hasMovie) {
            updateVideoStage(optionStamp, isCompleted, stampSaved, optionId, optionSkip, leftImage, centerOrRightImage);
        } else {
            updateStillStage(optionStamp, isCompleted, optionSkip, leftImage, centerOrRightImage);
        }
    }

    /**
     * ムービーあり時の状態設定
     */
    private void updateVideoStage(int optionStamp, boolean isCompleted, boolean stampSaved, String optionId, boolean optionSkip, LinkedList leftImage, LinkedList centerOrRightImage) {
        // Every URL is baseUrl + optionId + a fixed file name, with a bundled drawable passed as
        // the placeholder. dribble and frontBallon stay null unless a pick method runs, so the
        // listener gets null for any image reused from the lists, fixed, or not shown.
        final String baseUrl = "https://cdn.example/operation/v6/daily_video/assets/";
        Integer dribble = null;
        Integer frontBallon = null;
        // stampSaved takes priority over optionStamp: the first movie image is shown at the larger
        // height, the other three views are hidden, and the method returns before the listener
        // call.
        if(stampSaved) {//ムービーの1枚目を表示
            setBackgroundImageHeight(true);
            binding.startIcon.setVisibility(View.INVISIBLE);
            CampaignImageLoader.load(binding.startIcon, baseUrl + optionId + "/1st.png", DrawableIds.movieFirstPlaceholder, 0);
            binding.frameImage.setVisibility(View.GONE);
            binding.endIcon.setVisibility(View.GONE);
            binding.overlayImage.setVisibility(View.GONE);
            // この場合はリスナーに通知しない
            return;
        } else {
            //段階に応じてアイコンをかえる
            switch (optionStamp){
                case 1:
                    binding.startIcon.setVisibility(View.GONE);
                    // INVISIBLE rather than GONE keeps the frame's layout space while its image is
                    // handed to the loader.
                    binding.frameImage.setVisibility(View.INVISIBLE);
                    CampaignImageLoader.load(binding.frameImage, baseUrl + optionId + "/header.png", DrawableIds.headerStage1, 0);
                    // With optionSkip both images are drawn anew even when the lists already hold
                    // earlier picks. Otherwise the last entry of each list is reused, and a pick
                    // runs only for an empty list. Example: leftImage empty and centerOrRightImage
                    // ending in some id X gives a random left id for the end icon and X on the
                    // overlay, and the listener receives (that id, null).
                    if(optionSkip) {
                        //skip済みの場合は、新しい画像を抽選する
                        dribble = pickLeftImage(leftImage);
                        frontBallon = pickRightImage(centerOrRightImage);
                    } else {
                        if(leftImage.isEmpty()){
                            dribble = pickLeftImage(leftImage);
                        } else {
                            // getLast is cast to Integer, so the lists must hold drawable ids as
                            // Integer; any other element type throws ClassCastException here.
                            binding.endIcon.setImageResource((Integer) leftImage.getLast());
                        }
                        if(centerOrRightImage.isEmpty()) {
                            frontBallon = pickRightImage(centerOrRightImage);
                        } else {
                            binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                        }
                    }
                    // Visibility is set after the images, so both views appear whichever branch
                    // supplied them.
                    binding.endIcon.setVisibility(View.VISIBLE);
                    binding.overlayImage.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    binding.startIcon.setVisibility(View.GONE);
                    binding.frameImage.setVisibility(View.INVISIBLE);
                    CampaignImageLoader.load(binding.frameImage, baseUrl + optionId + "/header.png", DrawableIds.headerStage2, 0);
                    if(optionSkip) {
                        //skip済みの場合は、新しい画像を抽選する
                        dribble = pickLeftImage(leftImage);
                        frontBallon = pickRightImage(centerOrRightImage);
                    } else {
                        if(leftImage.isEmpty()){
                            dribble = pickLeftImage(leftImage);
                        } else {
                            binding.endIcon.setImageResource((Integer) leftImage.getLast());
                        }
                        if(centerOrRightImage.isEmpty()) {
                            frontBallon = pickRightImage(centerOrRightImage);
                        } else {
                            binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                        }
                    }
                    binding.endIcon.setVisibility(View.VISIBLE);
                    binding.overlayImage.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    binding.startIcon.setVisibility(View.GONE);
                    binding.frameImage.setVisibility(View.INVISIBLE);
                    CampaignImageLoader.load(binding.frameImage, baseUrl + optionId + "/header.png", DrawableIds.headerStage3, 0);
                    // Stages 3 and 4 set a fixed end icon, so only the overlay can be picked and
                    // dribble stays null.
                    binding.endIcon.setImageResource(DrawableIds.endIconStage3);
                    if(optionSkip) {
                        frontBallon = pickRightImage(centerOrRightImage);
                    } else {
                        if(centerOrRightImage.isEmpty()) {
                            frontBallon = pickRightImage(centerOrRightImage);
                        } else {
                            binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                        }
                    }
                    binding.endIcon.setVisibility(View.VISIBLE);
                    binding.overlayImage.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    binding.startIcon.setVisibility(View.GONE);
                    binding.frameImage.setVisibility(View.INVISIBLE);
                    CampaignImageLoader.load(binding.frameImage, baseUrl + optionId + "/header.png", DrawableIds.headerStage3, 0);
                    binding.endIcon.setImageResource(DrawableIds.endIconStage4);
                    if(optionSkip) {
                        frontBallon = pickRightImage(centerOrRightImage);
                    } else {
                        if(centerOrRightImage.isEmpty()) {
                            frontBallon = pickRightImage(centerOrRightImage);
                        } else {
                            binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                        }
                    }
                    binding.endIcon.setVisibility(View.VISIBLE);
                    binding.overlayImage.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // Stage 5 hides the three small views and uses startIcon alone. Completed
                    // shows the finish image at 398 dp. Otherwise the height drops to 372 dp, the
                    // animation view becomes visible at once, and playback starts 1500 ms later
                    // through hideTask.
                    binding.startIcon.setVisibility(View.INVISIBLE);
                    binding.frameImage.setVisibility(View.GONE);
                    binding.endIcon.setVisibility(View.GONE);
                    binding.overlayImage.setVisibility(View.GONE);
                    if(isCompleted) {
                        setBackgroundImageHeight(true);
                        CampaignImageLoader.load(binding.startIcon, baseUrl + optionId + "/finish.png", DrawableIds.finishImage, 0);
                    } else {
                        setBackgroundImageHeight(false);
                        binding.animation.setVisibility(View.VISIBLE);
                        handler.postDelayed(hideTask, 1500);
                        CampaignImageLoader.load(binding.startIcon, baseUrl + optionId + "/5th.png", DrawableIds.movieFifthPlaceholder, 0);
                    }
                    break;
                // Any other optionStamp, including 0, changes no view in this path and still
                // notifies the listener with two nulls.
                default:
                    break;
            }

        }
        // Reached for every stage except stampSaved.
        listener.onSetImages(dribble, frontBallon);
    }

    /**
     * ムービーなし時の状態設定
     */
    private void updateStillStage(int optionStamp, boolean isCompleted, boolean optionSkip, LinkedList leftImage, LinkedList centerOrRightImage){
        // Follows the movie path's stage rules, but drawables are set directly instead of loaded.
        // The frame image is made VISIBLE at the end, and pickCenterImage, over 4 ids, fills the
        // overlay in place of pickRightImage. Stage 0 is handled only here: the start image at the
        // large height with the other three views gone.
        Integer dribble = null;
        Integer frontBallon = null;
        switch (optionStamp){
            case 0:
                binding.startIcon.setVisibility(View.VISIBLE);
                setBackgroundImageHeight(true);
                binding.startIcon.setImageResource(DrawableIds.startImage);
                binding.frameImage.setVisibility(View.GONE);
                binding.endIcon.setVisibility(View.GONE);
                binding.overlayImage.setVisibility(View.GONE);
                break;
            case 1:
                binding.startIcon.setVisibility(View.GONE);
                binding.frameImage.setImageResource(DrawableIds.headerStage1);
                if(optionSkip) {
                    dribble = pickLeftImage(leftImage);
                    frontBallon = pickCenterImage(centerOrRightImage);
                } else {
                    if(leftImage.isEmpty()){
                        dribble = pickLeftImage(leftImage);
                    } else {
                        binding.endIcon.setImageResource((Integer) leftImage.getLast());
                    }
                    if(centerOrRightImage.isEmpty()) {
                        frontBallon = pickCenterImage(centerOrRightImage);
                    } else {
                        binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                    }
                }
                binding.frameImage.setVisibility(View.VISIBLE);
                binding.endIcon.setVisibility(View.VISIBLE);
                binding.overlayImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.startIcon.setVisibility(View.GONE);
                binding.frameImage.setImageResource(DrawableIds.headerStage2);
                if(optionSkip) {
                    dribble = pickLeftImage(leftImage);
                    frontBallon = pickCenterImage(centerOrRightImage);
                } else {
                    if(leftImage.isEmpty()){
                        dribble = pickLeftImage(leftImage);
                    } else {
                        binding.endIcon.setImageResource((Integer) leftImage.getLast());
                    }
                    if(centerOrRightImage.isEmpty()) {
                        frontBallon = pickCenterImage(centerOrRightImage);
                    } else {
                        binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                    }
                }
                binding.frameImage.setVisibility(View.VISIBLE);
                binding.endIcon.setVisibility(View.VISIBLE);
                binding.overlayImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.startIcon.setVisibility(View.GONE);
                binding.frameImage.setImageResource(DrawableIds.headerStage3);
                binding.endIcon.setImageResource(DrawableIds.endIconStage3);
                if(optionSkip) {
                    frontBallon = pickCenterImage(centerOrRightImage);
                } else {
                    if(centerOrRightImage.isEmpty()) {
                        frontBallon = pickCenterImage(centerOrRightImage);
                    } else {
                        binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                    }
                }
                binding.frameImage.setVisibility(View.VISIBLE);
                binding.endIcon.setVisibility(View.VISIBLE);
                binding.overlayImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                binding.startIcon.setVisibility(View.GONE);
                binding.frameImage.setImageResource(DrawableIds.headerStage3);
                binding.endIcon.setImageResource(DrawableIds.endIconStage4);
                if(optionSkip) {
                    frontBallon = pickCenterImage(centerOrRightImage);
                } else {
                    if(centerOrRightImage.isEmpty()) {
                        frontBallon = pickCenterImage(centerOrRightImage);
                    } else {
                        binding.overlayImage.setImageResource((Integer) centerOrRightImage.getLast());
                    }
                }
                binding.frameImage.setVisibility(View.VISIBLE);
                binding.endIcon.setVisibility(View.VISIBLE);
                binding.overlayImage.setVisibility(View.VISIBLE);
                break;
            case 5:
                binding.startIcon.setVisibility(View.VISIBLE);
                binding.frameImage.setVisibility(View.GONE);
                binding.endIcon.setVisibility(View.GONE);
                binding.overlayImage.setVisibility(View.GONE);
                if(isCompleted) {
                    setBackgroundImageHeight(true);
                    binding.startIcon.setImageResource(DrawableIds.finishImage);
                } else {
                    binding.animation.setVisibility(View.VISIBLE);
                    handler.postDelayed(hideTask, 1500);
                    setBackgroundImageHeight(false);
                    binding.startIcon.setImageResource(DrawableIds.fifthImage);
                }
                break;
            // Only values outside 0 to 5 reach here; no view changes and the listener gets two
            // nulls.
            default:
                break;
        }
        listener.onSetImages(dribble, frontBallon);
    }

    /**
     * 左の画像取得
     */
    private Integer pickLeftImage(LinkedList images){
        //利用済みの画像を除いたリストを作成し抽選
        List<Integer> list = new ArrayList<>(Arrays.asList(leftImageIds));
        // The candidates are a fresh copy of leftImageIds, so removals never touch the static
        // array. Once the used list has at least as many entries as there are ids (10 here), its
        // oldest entry, getFirst, is reused instead of a draw. Otherwise removeAll strips every
        // used id. Fewer than 10 entries remove at most that many distinct ids, so at least one
        // candidate remains and nextInt gets a positive bound. Example: 3 used ids leave 7
        // candidates, one chosen uniformly. The id is set on endIcon but not added to images; only
        // the returned value reaches the listener.
        int setImage = 0;
        //利用済みリストが画像の配列の数以上の時、古いものから順番に取得する
        if(leftImageIds.length <= images.size()){
            setImage = (int) images.getFirst();
        } else {
            list.removeAll(images);
            setImage = list.get(new SecureRandom().nextInt(list.size()));
        }
        binding.endIcon.setImageResource(setImage);
        return setImage;
    }

    /**
     * 右の画像取得
     */
    private Integer pickRightImage(LinkedList images){
        //利用済みの画像を除いたリストを作成し抽選
        List<Integer> list = new ArrayList<>(Arrays.asList(rightImageIds));
        // Same rule over the 4 rightImageIds, written to overlayImage. With 4 or more used entries
        // the first one is returned; with 1 used, one of the remaining 3 is drawn.
        int setImage = 0;
        //利用済みリストが画像の配列の数以上の時、古いものから順番に取得する
        if(rightImageIds.length <= images.size()){
            setImage = (int) images.getFirst();
        } else {
            list.removeAll(images);
            setImage = list.get(new SecureRandom().nextInt(list.size()));
        }
        binding.overlayImage.setImageResource(setImage);
        return setImage;
    }

    /**
     * 真ん中の画像取得
     */
    private Integer pickCenterImage(LinkedList images){
        //利用済みの画像を除いたリストを作成し抽選
        List<Integer> list = new ArrayList<>(Arrays.asList(centerImageIds));
        // Same rule over the 4 centerImageIds, also written to overlayImage; only the still path
        // calls it.
        int setImage = 0;
        //利用済みリストが画像の配列の数以上の時、古いものから順番に取得する
        if(centerImageIds.length <= images.size()){
            setImage = (int) images.getFirst();
        } else {
            list.removeAll(images);
            setImage = list.get(new SecureRandom().nextInt(list.size()));
        }
        binding.overlayImage.setImageResource(setImage);
        return setImage;
    }

    public void setListener(ImageListener listener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every pending post of hideTask, so a delayed playAnimation cannot run after the
        // view has left the window.
        handler.removeCallbacks(hideTask);
    }

    /**
     * アイコンの高さを設定する
     * @param isBig 大きい方の高さにするかどうか
     */
    private void setBackgroundImageHeight(boolean isBig) {
        // Only startIcon's height changes: 398 dp when isBig, else 372 dp, converted to pixels for
        // the view's context. Setting the params back is what applies the new height.
        ViewGroup.LayoutParams params = binding.startIcon.getLayoutParams();
        params.height = AppUtils.dpToPx(isBig? 398f : 372f, binding.startIcon.getContext());
        binding.startIcon.setLayoutParams(params);
    }

    /**
     * Called once per update with the ids drawn for the end icon and the overlay; either may be
     * null when that image was reused, fixed, or not shown.
     */
    public interface ImageListener {
        void onSetImages(Integer dribble, Integer frontBallon);
    }
}
