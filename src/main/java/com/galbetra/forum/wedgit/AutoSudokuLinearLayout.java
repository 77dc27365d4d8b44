/*
 * Shows a post's image attachments as a grid whose shape depends on how many there are: one sized
 * image, a row of two or three, a two-by-two block, or a grid of five to nine cells. setDatas
 * hides every grid inflated by earlier calls. It then inflates the grid for the current count on
 * first need, caches it as a child, and stores its view holder in the view's tag so later calls
 * reuse it. For each cell, setController builds a Fresco request from the attachment URL through
 * getUriWithPath, picks a random colour placeholder and shows or hides the GIF badge. It also
 * wires a click that opens PhotoSeeAndSaveActivity with the whole list and that cell's index.
 */
package com.galbetra.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galbetra.forum.R;
import com.galbetra.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.galbetra.forum.entity.AttachesEntity;
import com.galbetra.forum.util.ImageUtils;
import com.galbetra.forum.util.LogUtils;
import com.galbetra.forum.util.StaticUtil;
import com.galbetra.forum.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class AutoSudokuLinearLayout extends LinearLayout {
    private Context context;
    /**
     * Each grid stays null until a count in its range first arrives. After that it stays a child
     * of this layout, so repeated setDatas calls only switch visibility and rebind images.
     */
    private View view_one;
    private View view_two_three;
    private View view_four;
    private View view_five_more;
    public AutoSudokuLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors; keeps the context that getUriWithPath uses for the package
     * name and creates the Random that setController uses to pick placeholder colours.
     */
    private void init(Context context) {
        this.context = context;
        this.random = new Random();
    }

    private Random random;
    /**
     * Fills the widget from infos. Any exception while reading the size, such as one from a null
     * list, counts as zero attachments and hides the whole widget. The context argument, not the
     * field, is used for the dp conversion and for the click listeners' startActivity. Only the
     * first nine entries are ever shown.
     */
    public void setDatas(final List<AttachesEntity> infos, boolean isPai, final Context context) {
        int count;
        try {
            count = infos.size();
        } catch (Exception e) {
            e.printStackTrace();
            count = 0;
        }
        // A positive count shows the widget again, undoing the GONE set by an earlier empty call.
        if(count > 0 ) {
            setVisibility(View.VISIBLE);
        }
        // Every grid from an earlier call is hidden first, so going from, say, four images to two
        // leaves only the two-or-three grid visible.
        if(view_one != null) {
            view_one.setVisibility(GONE);
        }
        if(view_two_three != null) {
            view_two_three.setVisibility(GONE);
        }
        if(view_four != null) {
            view_four.setVisibility(GONE);
        }
        if(view_five_more != null) {
            view_five_more.setVisibility(GONE);
        }
        LogUtils.e("autosudolinearlayout", "setdata infos size===>"+count);
        if(count ==0 ){
            setVisibility(GONE);
        }else if(count == 1) {
            ViewHolder_one mViewHolder_one;
            if(view_one == null) {
                view_one = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_one, null);
                addView(view_one);
                // This must follow the assignment above, because ViewHolder_one's field
                // initializers look up views through the view_one field rather than through the
                // constructor argument.
                mViewHolder_one = new ViewHolder_one(view_one);
                view_one.setTag(mViewHolder_one);
            }else {
                mViewHolder_one = (ViewHolder_one) view_one.getTag();
            }
            view_one.setVisibility(VISIBLE);
            AttachesEntity firstEntity = infos.get(0);
			// ImageUtils.getScale returns a string that is split on '#' into width and height, and
			// both parts are parsed with Integer.parseInt. A part that is not numeric makes
			// parseInt throw NumberFormatException out of setDatas.
			int width = Integer.parseInt(ImageUtils.getScale(firstEntity.getWidth(), firstEntity.getHeight()).split("#")[0]);
			int height = Integer.parseInt(ImageUtils.getScale(firstEntity.getWidth(), firstEntity.getHeight()).split("#")[1]);
			// A zero in either dimension falls back to a square whose side is Utils.dp2px(context,
			// 200).
			if (width == 0 || height == 0) {
				width = Utils.dp2px(context, 200);
				height = width;
			}
            // The single image is the only cell given an explicit size here; the other grids keep
            // the sizes their layouts define.
            mViewHolder_one.simpleDraweeView_one.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
            setController(mViewHolder_one.simpleDraweeView_one,mViewHolder_one.img_hasgif, infos, 0, context);
        }else if(count > 1 && count <= 3 ) {//2or3 image
            ViewHolder_two_three mViewHolder_two_three;
            if(view_two_three == null) {
                view_two_three = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_2or3, null);
                addView(view_two_three);
                mViewHolder_two_three = new ViewHolder_two_three(view_two_three);
                view_two_three.setTag(mViewHolder_two_three);
            }else {
                mViewHolder_two_three = (ViewHolder_two_three) view_two_three.getTag();
            }
            view_two_three.setVisibility(VISIBLE);
            setController(mViewHolder_two_three.simpleDraweeView_one,mViewHolder_two_three.img_hasgif_one, infos, 0, context);
            setController(mViewHolder_two_three.simpleDraweeView_two,mViewHolder_two_three.img_hasgif_two, infos, 1, context);
            if(count == 3) {
                mViewHolder_two_three.rel_three.setVisibility(VISIBLE);
                setController(mViewHolder_two_three.simpleDraweeView_three,mViewHolder_two_three.img_hasgif_three, infos, 2, context);
            }else {
                mViewHolder_two_three.rel_three.setVisibility(INVISIBLE);
            }
        }else if(count == 4) {
            ViewHolder_four mViewHolder_four;
            if(view_four == null) {
                view_four = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_four, null);
                addView(view_four);
                mViewHolder_four = new ViewHolder_four(view_four);
                view_four.setTag(mViewHolder_four);
            }else {
                mViewHolder_four = (ViewHolder_four) view_four.getTag();
            }
            view_four.setVisibility(VISIBLE);
            setController(mViewHolder_four.simpleDraweeView_one, mViewHolder_four.img_hasgif_one, infos, 0, context);
            setController(mViewHolder_four.simpleDraweeView_two, mViewHolder_four.img_hasgif_two, infos, 1, context);
            setController(mViewHolder_four.simpleDraweeView_three, mViewHolder_four.img_hasgif_three, infos, 2, context);
            setController(mViewHolder_four.simpleDraweeView_four, mViewHolder_four.img_hasgif_four, infos, 3, context);
        }else if(count > 4) {
            ViewHolder_five_more mViewHolder_five_more;
            if(view_five_more == null) {
                view_five_more = LayoutInflater.from(getContext()).inflate(R.layout.layout_autosudoku_five2nine, null);
                addView(view_five_more);
                mViewHolder_five_more = new ViewHolder_five_more(view_five_more);
                view_five_more.setTag(mViewHolder_five_more);
            }else {
                mViewHolder_five_more = (ViewHolder_five_more) view_five_more.getTag();
            }
            view_five_more.setVisibility(VISIBLE);
            mViewHolder_five_more.rel_six.setVisibility(INVISIBLE);
            mViewHolder_five_more.rel_seven.setVisibility(INVISIBLE);
            mViewHolder_five_more.rel_eight.setVisibility(INVISIBLE);
            mViewHolder_five_more.rel_nine.setVisibility(INVISIBLE);
            mViewHolder_five_more.ll_three_row.setVisibility(GONE);
            setController(mViewHolder_five_more.simpleDraweeView_one,mViewHolder_five_more.img_hasgif_one, infos, 0, context);
            setController(mViewHolder_five_more.simpleDraweeView_two,mViewHolder_five_more.img_hasgif_two, infos, 1, context);
            setController(mViewHolder_five_more.simpleDraweeView_three, mViewHolder_five_more.img_hasgif_three, infos, 2, context);
            setController(mViewHolder_five_more.simpleDraweeView_four, mViewHolder_five_more.img_hasgif_four, infos, 3, context);
            setController(mViewHolder_five_more.simpleDraweeView_five, mViewHolder_five_more.img_hasgif_five, infos, 4, context);

            // Each threshold reveals one more cell. The third row is made visible inside each of
            // the later branches, so any count of seven or more shows it.
            if(count >= 6) {
                mViewHolder_five_more.rel_six.setVisibility(VISIBLE);
                setController(mViewHolder_five_more.simpleDraweeView_six, mViewHolder_five_more.img_hasgif_six, infos, 5, context);
            }
            if(count >= 7) {
                mViewHolder_five_more.ll_three_row.setVisibility(VISIBLE);
                mViewHolder_five_more.rel_seven.setVisibility(VISIBLE);
                setController(mViewHolder_five_more.simpleDraweeView_seven, mViewHolder_five_more.img_hasgif_seven, infos, 6, context);
            }
            if(count >= 8) {
                mViewHolder_five_more.ll_three_row.setVisibility(VISIBLE);
                mViewHolder_five_more.rel_eight.setVisibility(VISIBLE);
                setController(mViewHolder_five_more.simpleDraweeView_eight, mViewHolder_five_more.img_hasgif_eight, infos, 7, context);
            }
            if(count >= 9) {
                mViewHolder_five_more.ll_three_row.setVisibility(VISIBLE);
                mViewHolder_five_more.rel_nine.setVisibility(VISIBLE);
                setController(mViewHolder_five_more.simpleDraweeView_nine, mViewHolder_five_more.img_hasgif_nine, infos, 8, context);
            }
        }
    }
    private Uri getUriWithPath(String filepath) {
    	if (filepath.contains("file://")) {
    		filepath = filepath.replace("file://", "");
    	}
    	 LogUtils.e("AutoSudoLinearLayout", "getUriWithPath===>"+filepath);
        Uri uri = null;
        if (filepath.startsWith("/storage/")) {
            uri = Uri.parse("file://" + context.getPackageName() + "/" + ImageUtils.relpaceJING(filepath));
		}else {
            if (filepath.contains(".gif")) {
                uri = Uri.parse(filepath + "/format/jpg");
            }else {
                uri = Uri.parse(""+filepath);
            }
		}
        return uri;
    }

    /**
     * Binds one cell. position must be a valid index into infos, or get throws
     * IndexOutOfBoundsException. The string concatenation turns a null URL into the text "null"
     * instead of failing.
     */
    private void setController(SimpleDraweeView simpleDraweeView, ImageView gifView, final List<AttachesEntity> infos, final int position, final Context context){
        String filepath = "" + infos.get(position).getUrl();
        GenericDraweeHierarchy genericDraweeHierarchy = simpleDraweeView.getHierarchy();
        if (random == null) {
            random = new Random();
        }
        // nextInt(7) yields an index from 0 to 6, so ChangeColorsDrawable must hold at least seven
        // drawables. The same drawable serves as both placeholder and failure image.
        Drawable placeDrawable = StaticUtil.ChangeColorsDrawable[random
                .nextInt(7)];
        genericDraweeHierarchy.setPlaceholderImage(placeDrawable);
        genericDraweeHierarchy.setFailureImage(placeDrawable);
        // ResizeOptions(400,400) asks Fresco to decode the image downscaled toward 400 by 400
        // pixels, which bounds the memory each cell uses whatever the source size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(getUriWithPath(filepath))
                .setResizeOptions(new ResizeOptions(400,400))
                .build();
        PipelineDraweeControllerBuilder pipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder();
        // Passing the current controller lets Fresco reuse it when a later setDatas call binds
        // this view again.
        pipelineDraweeControllerBuilder.setOldController(simpleDraweeView.getController());
        pipelineDraweeControllerBuilder.setImageRequest(request);
        PipelineDraweeController pipelineDraweeController = (PipelineDraweeController) pipelineDraweeControllerBuilder.build();
        simpleDraweeView.setController(pipelineDraweeController);
        // A tap hands the whole list and this cell's index to the viewer, so the viewer opens on
        // the tapped image.
        simpleDraweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startViewpagerActivity(infos, position, context);
            }
        });
        // The badge follows the raw URL, not the rewritten URI. It therefore shows for any URL
        // containing .gif, even when the request was rewritten with the /format/jpg suffix.
        if (filepath.contains(".gif")) {
            gifView.setVisibility(View.VISIBLE);
        }else {
            gifView.setVisibility(View.GONE);
        }
    }
    /**
     * The cast throws ClassCastException if the concrete List class is not Serializable.
     */
    private void startViewpagerActivity(List<AttachesEntity> photo_list, int position, Context context) {
        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", (Serializable) photo_list);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }
    /**
     * Holds the single-image cell. Its initializers read the outer view_one field, so it may only
     * be constructed after view_one is set.
     */
    class ViewHolder_one{
        SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) view_one.findViewById(R.id.simpleDraweeView_one);
        ImageView img_hasgif = (ImageView) view_one.findViewById(R.id.img_hasgif);
        public ViewHolder_one(View view) {
        }
    }
    /**
     * Like ViewHolder_one, its initializers read the outer view_two_three field, so that field
     * must be set first. The third cell starts invisible until setDatas sees a count of three.
     */
    private class ViewHolder_two_three {
    	SimpleDraweeView simpleDraweeView_one = (SimpleDraweeView) view_two_three.findViewById(R.id.simpleDraweeView_one);
        ImageView img_hasgif_one = (ImageView) view_two_three.findViewById(R.id.img_hasgif_one);
        SimpleDraweeView simpleDraweeView_two = (SimpleDraweeView) view_two_three.findViewById(R.id.simpleDraweeView_two);
        ImageView img_hasgif_two = (ImageView) view_two_three.findViewById(R.id.img_hasgif_two);
        RelativeLayout rel_three = (RelativeLayout) view_two_three.findViewById(R.id.rel_three);
        SimpleDraweeView simpleDraweeView_three = (SimpleDraweeView) view_two_three.findViewById(R.id.simpleDraweeView_three);
        ImageView img_hasgif_three = (ImageView) view_two_three.findViewById(R.id.img_hasgif_three);
        public ViewHolder_two_three(View view) {
            rel_three.setVisibility(INVISIBLE);
        }
    }
    /**
     * Unlike the two holders above, this one looks up its views in the view passed to its
     * constructor.
     */
    private class ViewHolder_four {
    	SimpleDraweeView simpleDraweeView_one;
        ImageView img_hasgif_one;
        SimpleDraweeView simpleDraweeView_two;
        ImageView img_hasgif_two;
        SimpleDraweeView simpleDraweeView_three;
        ImageView img_hasgif_three;
        SimpleDraweeView simpleDraweeView_four;
        ImageView img_hasgif_four;
        public ViewHolder_four(View view) {
        	simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);
        	simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
            img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);
        	simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
            img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);
        	simpleDraweeView_four = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
            img_hasgif_four = (ImageView) view.findViewById(R.id.img_hasgif_four);
        }
    }
    /**
     * Cells six to nine and the third-row container are held separately so that setDatas can hide
     * and reveal them by count.
     */
    private class ViewHolder_five_more {
        SimpleDraweeView simpleDraweeView_one;
        ImageView img_hasgif_one;
        SimpleDraweeView simpleDraweeView_two;
        ImageView img_hasgif_two;
        SimpleDraweeView simpleDraweeView_three;
        ImageView img_hasgif_three;
        SimpleDraweeView simpleDraweeView_four;
        ImageView img_hasgif_four;
        SimpleDraweeView simpleDraweeView_five;
        ImageView img_hasgif_five;
        SimpleDraweeView simpleDraweeView_six;
        ImageView img_hasgif_six;
        SimpleDraweeView simpleDraweeView_seven;
        ImageView img_hasgif_seven;
        SimpleDraweeView simpleDraweeView_eight;
        ImageView img_hasgif_eight;
        SimpleDraweeView simpleDraweeView_nine;
        ImageView img_hasgif_nine;
        RelativeLayout rel_six;
        RelativeLayout rel_seven;
        RelativeLayout rel_eight;
        RelativeLayout rel_nine;
        LinearLayout ll_three_row;
        public ViewHolder_five_more(View view) {
        	simpleDraweeView_one = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_one);
            img_hasgif_one = (ImageView) view.findViewById(R.id.img_hasgif_one);
        	simpleDraweeView_two = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_two);
            img_hasgif_two = (ImageView) view.findViewById(R.id.img_hasgif_two);
        	simpleDraweeView_three = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_three);
            img_hasgif_three = (ImageView) view.findViewById(R.id.img_hasgif_three);
        	simpleDraweeView_four = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_four);
            img_hasgif_four = (ImageView) view.findViewById(R.id.img_hasgif_four);
        	simpleDraweeView_five = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_five);
            img_hasgif_five = (ImageView) view.findViewById(R.id.img_hasgif_five);
        	simpleDraweeView_six = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_six);
            img_hasgif_six = (ImageView) view.findViewById(R.id.img_hasgif_six);
        	simpleDraweeView_seven = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_seven);
            img_hasgif_seven = (ImageView) view.findViewById(R.id.img_hasgif_seven);
        	simpleDraweeView_eight = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_eight);
            img_hasgif_eight = (ImageView) view.findViewById(R.id.img_hasgif_eight);
        	simpleDraweeView_nine = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView_nine);
            img_hasgif_nine = (ImageView) view.findViewById(R.id.img_hasgif_nine);
        	rel_six = (RelativeLayout) view.findViewById(R.id.rel_six);
        	rel_seven = (RelativeLayout) view.findViewById(R.id.rel_seven);
        	rel_eight = (RelativeLayout) view.findViewById(R.id.rel_eight);
        	rel_nine = (RelativeLayout) view.findViewById(R.id.rel_nine);
        	ll_three_row = (LinearLayout) view.findViewById(R.id.ll_three_row);
        }
    }
}
