/*
 * A LinearLayout base for billing screens that builds titles, buttons, inputs, images, step bars
 * and dialogs from UiConfig sizes and colors, handing most widget construction to ViewFactory.
 * Construction reads the device orientation into landscape and rewrites the shared UiConfig screen
 * dimensions, which later width calculations read. Subclasses draw themselves by overriding
 * layoutPortrait or layoutLandscape, and layout() picks between them. Images come from
 * getDrawable, which tries BitmapLoader before ResourceUtil, and the title builders switch to text
 * buttons when an image has no drawable. Dialogs built here are kept in the dialog and
 * loadingDialog fields so dismissDialog and dismissLoading can close them, and goBack clears those
 * references before popping the view from the ViewNavigator given to setParentObj.
 */
package cn.cmgame.billing.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cmgame.billing.util.BitmapLoader;
import cn.cmgame.billing.util.BitmapWrapper;
import cn.cmgame.billing.util.UiConfig;
import cn.cmgame.sdk.util.LogUtil;
import cn.cmgame.sdk.util.ResourceUtil;
import cn.cmgame.sdk.util.ViewFactory;
import cn.cmgame.sdk.view.Backgrounds;
import cn.cmgame.sdk.view.Layouts;
import cn.cmgame.sdk.view.StyledText;

public class BaseView extends LinearLayout {
    /**
     * Input-type codes 0 to 3, exposed as public constants for callers that build edit fields.
     */
    public static final int EDIT_TYPE_NORMAL = 0;
    public static final int EDIT_TYPE_PASSWORD = 1;
    public static final int EDIT_TYPE_NUMBER = 2;
    public static final int EDIT_TYPE_NUMBER_RAW = 3;
    private String TAG = "BaseView";
    /**
     * Navigator that goBack pops; it is assigned only through setParentObj.
     */
    protected ViewNavigator parentStack;
    /**
     * Extra arguments from the Bundle constructor, assigned after the delegated constructor has
     * finished.
     */
    protected Bundle args;
    protected Context mContext;
    /**
     * Holds only the most recent dialog from createOneButtonDialog or createTwoButtonDialog, since
     * each call overwrites it; dismissDialog closes whatever it holds.
     */
    protected Dialog dialog;
    /**
     * Set by showLoading and cleared by dismissLoading or finish; a second showLoading replaces
     * the reference, so dismissLoading then reaches only the newer dialog.
     */
    protected Dialog loadingDialog;
    /**
     * Set once by updateScreenSize during construction and read by layout and by the width
     * calculations in createSizedButton and createStyledInput.
     */
    protected boolean landscape;

    public BaseView(Context context) {
        super(context);
        if (parentStack != null) {
            parentStack.getViewStack().push(this);
        }
        // mContext must be assigned before updateScreenSize, which reads the configuration through
        // it.
        this.mContext = context;
        updateScreenSize();
        UiConfig.init();
    }

    public BaseView(Context context, boolean landscape) {
        super(context);
        if (parentStack != null) {
            parentStack.getViewStack().push(this);
        }
        // The landscape argument is not stored here; the landscape field still comes from the
        // device configuration in updateScreenSize.
        this.mContext = context;
        updateScreenSize();
        UiConfig.init();
    }

    public BaseView(Context context, Bundle args) {
        // Delegating first means args is still null during the base constructor's work and only
        // becomes available afterwards.
        this(context);
        this.args = args;
    }

    /**
     * Chooses the layout from the orientation captured at construction, not from the current
     * configuration at call time.
     */
    public void layout() {
        if (landscape)
            layoutLandscape();
        else
            layoutPortrait();
    }

    /**
     * Empty by default; subclasses place their content here.
     */
    public void layoutPortrait() {

    }

    /**
     * Falls back to the portrait layout unless a subclass overrides this method.
     */
    public void layoutLandscape() {
        layoutPortrait();
    }

    // Puts the longer screen side into the width in landscape and into the height in portrait.
    private void updateScreenSize() {
        Configuration mConfiguration = this.mContext.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        landscape = ori == Configuration.ORIENTATION_LANDSCAPE;

        // Example: with stored values 1280 and 720, landscape yields WIDTH 1280 and HEIGHT 720,
        // while portrait yields WIDTH 720 and HEIGHT 1280.
        int min = Math.min(UiConfig.SCREEN_HEIGHT, UiConfig.SCREEN_WIDTH);
        int max = Math.max(UiConfig.SCREEN_HEIGHT, UiConfig.SCREEN_WIDTH);
        if (landscape) {
            UiConfig.SCREEN_HEIGHT = min;
            UiConfig.SCREEN_WIDTH = max;
        } else {
            UiConfig.SCREEN_HEIGHT = max;
            UiConfig.SCREEN_WIDTH = min;
        }
        LogUtil.debug(TAG, "SCREEN_HEIGHT=" + UiConfig.SCREEN_HEIGHT + "SCREEN_WIDTH=" + UiConfig.SCREEN_WIDTH);
    }

    protected LinearLayout createRow(boolean main, boolean matchParent,
                                     int gravity, int padding) {
        return ViewFactory.createLayout(mContext, main, matchParent, gravity, padding);
    }

    /**
     * Builds a horizontally padded, centered row on the title background color and adds the
     * gc_title_logo image to it.
     */
    protected LinearLayout createTitleBar() {
        LinearLayout row = createRow(false, true, Gravity.CENTER, UiConfig.PADDING_HORIZONTAL);
        row.setBackgroundColor(UiConfig.TITLE_BACKGROUND_COLOR);
        ImageView tile = loadImageView("gc_title_logo");
        if (tile == null)
            row = new LinearLayout(mContext);
        else
            row.addView(tile);
        return row;
    }

    /**
     * Places the title text and the logo in one aligned row using ALIGN_ENDS_BOTH.
     */
    protected LinearLayout createTitleWithLogo(String title) {
        LinearLayout row = createRow(false, true, Gravity.CENTER, UiConfig.PADDING_HORIZONTAL);
        ImageView tile = loadImageView("gc_title_logo");
        if (tile == null)
            row = new LinearLayout(mContext);
        else {
            TextView v_Title = createText(title, Color.BLACK, UiConfig.TITLE_FONT_SIZE);
            row.addView(createAlignedRow(Layouts.Alignment.ALIGN_ENDS_BOTH, true, 0, v_Title, tile));
        }
        return row;
    }

    /**
     * With a listener, the right end gets the gc_user_center image, or the "账号" text button when
     * that image has no drawable, and both carry the listener; without a listener, an invisible
     * ghost back control balances the row instead.
     */
    protected LinearLayout createUserTitle(String title,
                                           OnClickListener userCenter) {
        if (userCenter != null) {
            ImageView im;
            im = loadImageViewOrNull("gc_user_center");
            if (im != null) im.setOnClickListener(userCenter);
            Button userCenterBtn = createButton("账号", -1, userCenter);
            userCenterBtn.setPadding(UiConfig.PADDING_HORIZONTAL, UiConfig.PADDING_VERTICAL, UiConfig.PADDING_HORIZONTAL, UiConfig.PADDING_VERTICAL);

            // The ghost is turned off here because the user-center control takes that slot at the
            // right end.
            LinearLayout linear = createBackTitle(title, false);

            linear.addView(im != null ? im : userCenterBtn);
            return linear;
        }
        return createBackTitle(title, true);
    }

    protected LinearLayout createBackTitle(String title, boolean ghost) {
        // Lays out back control, title, and optional ghost from left to right; the title's weight
        // of 1 takes up the remaining width so the text sits between the two ends.
        LinearLayout row = createRow(false, true, Gravity.CENTER, UiConfig.PADDING_HORIZONTAL);


        OnClickListener back = new OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        };
        // The arrow image is used when a drawable loads; otherwise the text button "返回" with the
        // same listener stands in for it.
        ImageView v_Back = loadImageViewOrNull("gc_title_arrow");
        if (v_Back != null)
            v_Back.setOnClickListener(back);

        Button backBtn = createButton("返回", -1, back);
        backBtn.setPadding(UiConfig.PADDING_HORIZONTAL, UiConfig.PADDING_VERTICAL, UiConfig.PADDING_HORIZONTAL, UiConfig.PADDING_VERTICAL);

        TextView v_Title = createText(title, Color.BLACK, UiConfig.TITLE_FONT_SIZE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        v_Title.setLayoutParams(lp);
        v_Title.setGravity(Gravity.CENTER);

        if (v_Back != null)
            row.addView(v_Back);
        else
            row.addView(backBtn);

        row.addView(v_Title);
        // An invisible copy of the back control keeps the title centered.
        if (ghost) {
            View v_Ghost;
            if (v_Back != null)
                v_Ghost = loadImageView("gc_title_arrow");
            else
                v_Ghost = createButton("返回", -1, null);
            v_Ghost.setVisibility(INVISIBLE);
            row.addView(v_Ghost);
        }
        return row;
    }

    /**
     * A titled bar with back button and no user-center control.
     */
    protected LinearLayout createTitle(String title) {
        return createClickableTitle(title, null);
    }

    protected LinearLayout createClickableTitle(String title,
                                                OnClickListener fn) {

        return createFullTitle(title, fn, true);
    }

    /**
     * The image-based bar is built only when all three images (logo, arrow, user center) have
     * drawables; if any is missing, the text-based createUserTitle layout is used instead.
     */
    protected LinearLayout createFullTitle(String title, OnClickListener userCenter,
                                           boolean showBackBtn) {
        ImageView logo = loadImageView("gc_title_logo");
        ImageView v_Back = loadImageView("gc_title_arrow");
        ImageView v_User = loadImageView("gc_user_center");
        LinearLayout linear;
        if (logo.getDrawable() == null || v_Back.getDrawable() == null || v_User.getDrawable() == null)
            linear = createUserTitle(title, userCenter);
        else {
            linear = createRow(false, true, Gravity.CENTER, UiConfig.PADDING_HORIZONTAL);


            v_Back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goBack();
                }
            });

            // This inner row has weight 1, so it fills the space between the title and the user
            // icon, and the logo sits centered in that space.
            LinearLayout row3 = createRow(false, true, Gravity.CENTER, 0);
            ((LinearLayout.LayoutParams) row3.getLayoutParams()).weight = 1;
            row3.addView(logo);

            if (showBackBtn)
                linear.addView(v_Back);

            TextView v_Title = createText(title, Color.BLACK, UiConfig.TITLE_FONT_SIZE);
            ((LinearLayout.LayoutParams) v_Title.getLayoutParams()).leftMargin = UiConfig.PADDING_HORIZONTAL;
            linear.addView(v_Title);

            linear.addView(row3);

            // The user-center icon is added only when a listener exists, so a null listener gives
            // a bar without it.
            if (userCenter != null) {
                v_User.setOnClickListener(userCenter);
                linear.addView(v_User);
            }
        }
        return linear;
    }

    /**
     * Step indexes start at 0, and every label at or before step is drawn focused. Example: step 1
     * with three labels focuses the first two and grays the third.
     */
    protected LinearLayout createSteps(int step, String... s) {
        View[] rows = new View[s.length];
        LinearLayout row;
        int j = 0;
        for (String str : s) {
            Drawable d = null;
            int foreground;
            if (j <= step) {
                foreground = UiConfig.STEP_FOCUSED_COLOR;
                d = getDrawable("gc_step_focused");
            } else {
                foreground = Color.GRAY;
                d = getDrawable("gc_step_unfocus");
            }

            row = createRow(false, true, Gravity.CENTER, UiConfig.PADDING_VERTICAL);
            TextView tx = createTextWithIcon(str, d, foreground, UiConfig.FONT_SIZE);
            // Only the first three steps take colors from STEP_BACKGROUND_COLORS; step 3 and later
            // use the title background color.
            int background = j <= 2 ? UiConfig.STEP_BACKGROUND_COLORS[j] : UiConfig.TITLE_BACKGROUND_COLOR;
            row.setBackgroundColor(background);
            row.addView(tx);
            rows[j] = row;
            j++;
        }
        // ALIGN_SPREAD lays the step cells out across the full width of the row.
        LinearLayout line = createAlignedRow(Layouts.Alignment.ALIGN_SPREAD, true, 0, rows);
        return line;
    }

    protected Button createButton(boolean clip, String text, int foreground, int fontSize, float contentWidth, int padding) {
        return ViewFactory.createButton(mContext, clip, text, foreground, fontSize, contentWidth, padding);
    }

    /**
     * Default-font form; centered becomes the final 1 or 0 argument of the base factory call.
     */
    protected Button createButton(String text, boolean centered, float width,
                                  OnClickListener fn) {
        return createButton(text, centered, width, UiConfig.FONT_SIZE, fn);
    }


    /**
     * widthRatio between 0 and 1 sets a pixel width, 1 or more fills the parent, and 0 or less
     * wraps content. Example: 0.5 on a 720-pixel short side gives 360 pixels; both orientations
     * measure against the short side after updateScreenSize.
     */
    protected Button createSizedButton(String text, boolean centered, float widthRatio,
                                       OnClickListener fn) {
        Button b = createButton(text, centered, widthRatio, UiConfig.LARGE_FONT_SIZE, fn);
        LayoutParams lp;
        if (widthRatio < 1 && widthRatio > 0) {
            lp = new LayoutParams((int) (widthRatio * (landscape ? UiConfig.SCREEN_HEIGHT : UiConfig.SCREEN_WIDTH)), LayoutParams.WRAP_CONTENT);
        } else if (widthRatio >= 1)
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        else
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        b.setLayoutParams(lp);
        return b;
    }

    protected Button createButton(boolean clip, boolean centered, String text, int foreground, int fontSize, float width,
                                  OnClickListener fn) {
        Button b = createButton(clip, text, foreground, fontSize, width, centered ? 1 : 0);
        b.setOnClickListener(fn);
        return b;
    }

    protected Button createButton(String text, boolean centered, float width, int fontSize,
                                  OnClickListener fn) {
        // Passes clip false and -1 as the color to the base factory call.
        Button b = createButton(false, text, -1, fontSize, width, centered ? 1 : 0);
        b.setOnClickListener(fn);
        return b;
    }

    protected Button createButton(int padding, String text, int background, float contentWidth,
                                  OnClickListener fn) {
        // Passes clip true and uses the fixed font size; the background argument fills the color
        // slot of the factory call.
        Button b = createButton(true, text, background, UiConfig.FONT_SIZE, contentWidth, padding);
        b.setOnClickListener(fn);
        return b;
    }

    protected Button createButton(String text, float contentWidth,
                                  OnClickListener fn) {
        // Uses padding 3 and the theme color.
        Button b = createButton(3, text, UiConfig.THEME_COLOR, contentWidth, fn);
        return b;
    }

    /**
     * Places the icon left of the text by shifting its bounds. Example: ratio 0.8 on 720 pixels
     * gives width 576; text width 100 and icon width 32 give m = (576 - 100) / 2 - 64 = 174.
     */
    protected Button createIconButton(String text, Drawable d, float ratio,
                                      OnClickListener fn) {
        int width = (int) (UiConfig.SCREEN_WIDTH * ratio);

        // Measured with a fresh default Paint.
        int c = measureTextWidth(text);
        Button b = createButton(false, text, -1,
                UiConfig.FONT_SIZE,
                ratio, 1);
        if (d != null) {
            int m = (width - c) / 2 - d.getIntrinsicWidth() * 2;
            d.setBounds(m, 0, m + d.getMinimumWidth(), d.getMinimumHeight());
            b.setCompoundDrawables(d, null, null, null);
        }
        b.setOnClickListener(fn);
        return b;
    }

    protected LinearLayout createRowWithSize(boolean centered, int color, int size) {
        return ViewFactory.createLine(mContext, centered, color, size);
    }

    protected LinearLayout createColoredRow(String text, int padding,
                                            int fontSize, int background) {
        // A label box with stroke width 3 and gray text.
        return createLabelBox(text, padding, 3, fontSize, Color.GRAY, background);
    }

    protected LinearLayout createLabelBox(String text, int padding,
                                          int strokeWidth, int fontSize, int foreground, int background) {
        return ViewFactory.createLabelBox(mContext, text, padding, strokeWidth, fontSize, foreground, background);
    }

    protected LinearLayout createMultiLineTitle(String text) {
        return createUserTitle(text, null);
    }

    protected ImageView loadImageView(String icon) {
        return createImageView(icon, false);
    }

    /**
     * Returns null instead of an empty ImageView, which lets title builders pick a text fallback.
     */
    private ImageView loadImageViewOrNull(String icon) {
        ImageView image = loadImageView(icon);
        return image.getDrawable() == null ? null : image;
    }


    /**
     * Never returns null: a drawable from getDrawable is used first; otherwise keep false gives an
     * empty ImageView, and keep true tries BitmapWrapper.fromName, falling back to an empty view
     * when that yields nothing or throws.
     */
    protected ImageView createImageView(String icon, boolean keep) {
        ImageView image;
        Drawable d = getDrawable(icon);
        if (d != null) {
            image = new ImageView(mContext);
            image.setImageDrawable(d);
        } else if (!keep) {
            image = new ImageView(mContext);
        } else {

            try {
                BitmapWrapper bg = BitmapWrapper.fromName(icon);
                if (bg != null) {
                    image = new ImageView(mContext);
                    image.setImageBitmap(bg.getBitmap());
                } else {
                    image = new ImageView(mContext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                image = new ImageView(mContext);
            }
        }
        return image;
    }


    /**
     * Stretches the image to exactly width by height with FIT_XY, even when no drawable was found.
     */
    protected ImageView createSizedImage(String icon, int width, int height) {
        ImageView image = loadImageView(icon);
        if (image == null)
            image = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LayoutParams(width, height);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return image;
    }

    protected TextView createText(String text, int foreground, int fontSize) {
        return ViewFactory.createText(mContext, text, foreground, fontSize);
    }

    protected TextView createMultiLineText(String text, int foreground,
                                           int fontSize, String... moreText) {
        return ViewFactory.createMultiLineText(mContext, text, foreground, fontSize, moreText);
    }

    protected TextView createTextLines(String text, int fontSize,
                                       String... others) {
        return ViewFactory.createTextLines(mContext, text, fontSize, others);
    }

    protected TextView createTextWithIcon(String text, Drawable d,
                                          int foreground, int fontSize) {
        return ViewFactory.createTextWithIcon(mContext, text, d, foreground, fontSize);
    }

    protected EditText createInput(String hint, float width) {
        return createInput(hint, width, 0);
    }

    protected EditText createInput(String hint, float width, int level) {
        // Supplies the gc_edit_del drawable, which may be null, to the factory input.
        return ViewFactory.createInput(mContext, hint, width, level, getDrawable("gc_edit_del"));


    }

    /**
     * Width follows the same three cases as createSizedButton; the font size is in dip, and text
     * and hint share one color.
     */
    protected EditText createStyledInput(String hint, float width, int level, int fontSize) {
        EditText et = ViewFactory.createInput(mContext, hint, width, level, getDrawable("gc_edit_del"));
        et.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        et.setPadding(UiConfig.PADDING_HORIZONTAL, UiConfig.PADDING_INNER, UiConfig.PADDING_HORIZONTAL, UiConfig.PADDING_INNER);
        et.setTextColor(UiConfig.INPUT_TEXT_COLOR);
        et.setHintTextColor(UiConfig.INPUT_TEXT_COLOR);
        LinearLayout.LayoutParams lp;
        if (width < 1 && width > 0) {
            lp = new LayoutParams((int) (width * (landscape ? UiConfig.SCREEN_HEIGHT : UiConfig.SCREEN_WIDTH)), LayoutParams.WRAP_CONTENT);
        } else if (width >= 1)
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        else
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        et.setLayoutParams(lp);
        return et;
    }

    /**
     * Tries BitmapLoader first and wraps any bitmap in a BitmapDrawable with the context's
     * resources; otherwise it asks ResourceUtil and may return null.
     */
    protected Drawable getDrawable(String icon) {
        Drawable d;
        Bitmap bg = BitmapLoader.load(mContext, icon);
        if (bg != null) {
            BitmapWrapper bb = new BitmapWrapper(bg);
            return new BitmapDrawable(mContext.getResources(), bb.getBitmap());
        } else {
            d = ResourceUtil.getDrawable(icon);
            if (d == null) {
                d = null;
            }
        }
        return d;
    }

    protected TextView createClickableText(String text, int foreground,
                                           int fontSize, OnClickListener fn) {
        return ViewFactory.createClickableText(mContext, text, foreground, fontSize, fn);
    }

    protected TextView createStyledText(String text, int foreground,
                                        int fontSize, StyledText... moreText) {
        return ViewFactory.createStyledText(mContext, text, foreground, fontSize, moreText);
    }

    protected CheckBox createCheckBox(String text, int foreground, int fontSize) {
        return ViewFactory.createCheckBox(mContext, text, foreground, fontSize);
    }

    /**
     * The int size goes through TextView.setTextSize(float), which reads it as scaled pixels,
     * unlike the dip used in createStyledInput.
     */
    protected MyCheckBox createMyCheckBox(String text, int foreground, int fontSize) {
        MyCheckBox c = new MyCheckBox(mContext);
        c.setText(text);
        c.setTextColor(foreground);
        c.setTextSize(fontSize);
        return c;
    }

    protected LinearLayout createAlignedRow(Layouts.Alignment alignment, boolean matchParent, int marginWidth,
                                            View... elements) {
        return ViewFactory.createAlignedRow(mContext, alignment, matchParent, marginWidth, elements);
    }

    protected View createDivider() {
        return createRowWithSize(true, UiConfig.DIVIDER_COLOR, UiConfig.DIVIDER_HEIGHT);
    }

    /**
     * Shows the gc_piccode resource at twice the configured pic-code width and height, with the
     * optional label to its right.
     */
    protected LinearLayout createPicCodeRow(ImageView piccode, TextView label) {
        LinearLayout row = createRow(true, false, Gravity.LEFT, 0);
        piccode.setImageResource(ResourceUtil.getDrawableId("gc_piccode"));
        piccode.setScaleType(ImageView.ScaleType.FIT_XY);
        piccode.setLayoutParams(new LayoutParams(UiConfig.PIC_CODE_WIDTH * 2, UiConfig.PIC_CODE_HEIGHT * 2));
        row.addView(piccode);
        if (label != null)
            row.addView(label);
        return row;
    }

    public ScrollView createScrollView(float ratio) {
        return ViewFactory.createScrollView(mContext, ratio);
    }

    /**
     * A ratio of 1 requests the full-size scroll view.
     */
    public ScrollView createFullScrollView() {
        return createScrollView(1f);
    }

    /**
     * Builds a content column with an optional themed header, a 2-pixel gray rule, and one
     * full-width button. The dialog is stored in the dialog field, cannot be cancelled, and is not
     * shown, so callers must call show().
     */
    public Dialog createOneButtonDialog(String title, String confirm,
                                        final OnClickListener fn, View content) {
        LinearLayout linear = createRow(true, false,
                Gravity.CENTER, 0);
        linear.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView header = createText(title, Color.WHITE, UiConfig.LARGE_FONT_SIZE);
            header.setPadding(0, UiConfig.PADDING_INNER, 0, UiConfig.PADDING_INNER);
            header.setBackgroundColor(UiConfig.THEME_COLOR);
            header.setGravity(Gravity.CENTER);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            linear.addView(header);
        }

        linear.addView(content);
        linear.addView(createRowWithSize(true, Color.LTGRAY, 2));

        final Button bt = createButton(false, false, confirm, Color.BLACK, UiConfig.FONT_SIZE, 1f, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A null listener makes the button simply close this dialog through dismissDialog.
                if (fn == null)
                    dismissDialog();
                else
                    fn.onClick(arg0);

            }
        });
        bt.setPadding(0, UiConfig.PADDING_INNER, 0, UiConfig.PADDING_INNER);
        bt.setBackgroundColor(Color.WHITE);
        // Returning false leaves the event unconsumed so the click listener still runs;
        // ACTION_DOWN applies a pressed background and ACTION_UP restores white.
        bt.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    bt.setBackgroundDrawable(Backgrounds.create(15));
                if (event.getAction() == MotionEvent.ACTION_UP)
                    bt.setBackgroundColor(Color.WHITE);
                return false;
            }
        });
        linear.addView(bt);
        dialog = new Dialog(mContext);
        setupDialog(dialog);
        dialog.setCancelable(false);
        dialog.setContentView(linear);
        return dialog;
    }

    /**
     * Same structure as the one-button dialog, with confirm on the left and cancel on the right.
     * Only the left button closes the dialog when its listener is null; the right listener is
     * attached unchanged.
     */
    public Dialog createTwoButtonDialog(String title, String confirm, String cancel,
                                        final OnClickListener left, final OnClickListener right, View content) {
        LinearLayout linear = createRow(true, false,
                Gravity.CENTER, 0);
        linear.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView header = createText(title, Color.WHITE, UiConfig.LARGE_FONT_SIZE);
            header.setPadding(0, UiConfig.PADDING_INNER, 0, UiConfig.PADDING_INNER);
            header.setBackgroundColor(UiConfig.THEME_COLOR);
            header.setGravity(Gravity.CENTER);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            linear.addView(header);
        }

        linear.addView(content);
        linear.addView(createRowWithSize(true, Color.LTGRAY, 2));

        final Button bt1 = createButton(false, false, confirm, Color.BLACK, UiConfig.FONT_SIZE, 1f, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (left == null)
                    dismissDialog();
                else
                    left.onClick(arg0);

            }
        });
        bt1.setPadding(0, UiConfig.PADDING_INNER, 0, UiConfig.PADDING_INNER);
        bt1.setBackgroundColor(Color.WHITE);
        bt1.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    bt1.setBackgroundDrawable(Backgrounds.create(15));
                if (event.getAction() == MotionEvent.ACTION_UP)
                    bt1.setBackgroundColor(Color.WHITE);
                return false;
            }
        });

        final Button bt2 = createButton(false, false, cancel, Color.BLACK, UiConfig.FONT_SIZE, 1f, right);
        bt2.setPadding(0, UiConfig.PADDING_INNER, 0, UiConfig.PADDING_INNER);
        bt2.setBackgroundColor(Color.WHITE);
        bt2.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    bt2.setBackgroundDrawable(Backgrounds.create(15));
                if (event.getAction() == MotionEvent.ACTION_UP)
                    bt2.setBackgroundColor(Color.WHITE);
                return false;
            }
        });
        // The light-gray row sits behind the white buttons, and a margin width of 2 is passed to
        // the aligned row.
        LinearLayout btline = createAlignedRow(Layouts.Alignment.ALIGN_SPREAD, true, 2, bt1, bt2);
        btline.setBackgroundColor(Color.LTGRAY);
        linear.addView(btline);
        dialog = new Dialog(mContext);
        setupDialog(dialog);
        dialog.setCancelable(false);
        dialog.setContentView(linear);
        return dialog;
    }

    /**
     * Builds a small spinner with text on a dark box inside a 2-pixel light-gray frame and shows
     * it at once; any exception during setup is printed and no dialog is shown.
     */
    public void showLoading(String text, boolean cancelable) {
        try {
            LinearLayout linear = createRow(false, false,
                    Gravity.CENTER,  2);
            linear.setBackgroundColor(Color.LTGRAY);
            LinearLayout load = createRow(false, false,
                    Gravity.CENTER, UiConfig.PADDING_INNER);
            // Alpha 255 * 3 / 5 = 153, about 60 percent opaque.
            load.setBackgroundColor(Color.argb(255 * 3 / 5, 60, 60, 60));
            ProgressBar pb = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmallInverse);
            load.addView(pb);
            load.addView(createText(text, Color.WHITE, UiConfig.FONT_SIZE));
            linear.addView(load);
            loadingDialog = new Dialog(mContext);
            setupDialog(loadingDialog);
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setContentView(linear);
            loadingDialog.show();
        } catch (Exception a) {
            a.printStackTrace();
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, so every caller calls this before
     * setting the content.
     */
    protected void setupDialog(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Clearing the window background leaves the content views to draw the dialog's visible
        // box.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 设置窗口背景
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Clears the field after dismissing, so a repeated call does nothing.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Returns false so clicks still reach the view; ACTION_UP and ACTION_CANCEL both restore the
     * white background.
     */
    protected void setTouchHighlight(View view) {
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    view.setBackgroundColor(UiConfig.PRESSED_COLOR);
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL)
                    view.setBackgroundColor(Color.WHITE);
                return false;
            }
        });
    }

    /**
     * OnlineCustomerServiceView keeps its dialog references when going back; all views pop the
     * navigator when one is set.
     */
    protected void goBack() {
        if (!(this instanceof OnlineCustomerServiceView)) {
            finish();
        }
        if (parentStack != null) {
            parentStack.pop();
        }
    }

    /**
     * Drops the dialog references without calling dismiss on them.
     */
    protected void finish() {
        if (dialog != null) {
            dialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    public void setParentObj(ViewNavigator parentObj) {
        this.parentStack = parentObj;
    }

    protected int measureTextWidth(String text) {
        Paint paint = new Paint();
        return (int) (paint.measureText(text));
    }

    /**
     * The title spans the full width and is centered inside a RelativeLayout, while the logo is
     * pinned to the left edge on top of it, so the title stays centered whatever the logo's width.
     */
    protected LinearLayout createCenteredTitle(String title) {
        LinearLayout root = createRow(false, true,
                Gravity.CENTER, UiConfig.PADDING_HORIZONTAL);


        RelativeLayout linear = new RelativeLayout(mContext);

        TextView v_Title = createText(title, Color.BLACK, UiConfig.TITLE_FONT_SIZE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        v_Title.setLayoutParams(lp);

        ImageView logo = loadImageView("gc_title_logo");

        // When this branch runs, a bare LinearLayout replaces the padded row and neither the title
        // nor the logo is added.
        if (logo == null) {
            root = new LinearLayout(mContext);
        } else
        {

            RelativeLayout.LayoutParams logomp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            logomp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            logo.setLayoutParams(logomp);

            linear.addView(v_Title);
            linear.addView(logo);
            root.addView(linear);
        }
        return root;
    }
}
