/*
 * Builds the BMI screen: height and weight fields handed to the click handler through bindInputs,
 * unit spinners that switch which fields are shown, and a result area updated by calculateBmi.
 * inflateLayout inflates and wires the views on the first call and returns the cached root
 * afterwards. The spinner listeners set heightUnitIndex and weightUnitIndex, which calculateBmi
 * reads to convert the inputs to centimetres and kilograms. When the result icon is still hidden,
 * a non-zero BMI reveals it, starts a swinging animation and can persist a red-dot flag. onStart
 * keeps per-day open counters in app preferences, and the overflow menu leads to settings or the
 * basic panel.
 */
package com.rallalin.calculator.ui.bmi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidads.adslibrary.LogUtil;
import com.rallalin.calculator.R;
import com.rallalin.calculator.app.ActionListeners;
import com.rallalin.calculator.app.AppApplication;
import com.rallalin.calculator.app.DeviceUtils;
import com.rallalin.calculator.app.Preferences;
import com.rallalin.calculator.storage.prefs.AppPrefs;
import com.rallalin.calculator.service.FloatViewService;
import com.rallalin.calculator.ui.base.BaseFragment;
import com.rallalin.calculator.view.CalculatorViewPager;

public class BmiFragment extends BaseFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, ActionListeners.ActionListener {
    /**
     * Pager panels; each value's page index is read through getOrder when the pager page is
     * selected or checked.
     */
    public enum Panel{
        GRAPH,FUNCTION,BASIC,ADVANCED,MATRIX;
        int order;
        public void setOrder(int order){
            this.order = order;
        }
        public int getOrder(){
            return order;
        }
    }

    private ImageView bmiIcon;
    private ImageView bmiIconSecondary;
    /**
     * Selected unit per spinner: height 1 = cm, 2 = ft+in; weight 1 = kg, 2 = lb, 3 = st+lb.
     * calculateBmi treats any other value, including the initial 0, as cm or kg.
     */
    private int heightUnitIndex;
    private int weightUnitIndex;
    private SharedPreferences profilePrefs;
    private Spinner heightSpinner;
    private Spinner weightSpinner;
    private CalculatorViewPager panelPager;
    private View menuAnchor;
    private View calBackgroundView;
    private ViewGroup calViewGroup;
    private ViewGroup btnAddContainer;
    private ViewGroup vBtnAddContainer;
    private View topLayout;
    private ImageView clearIcon;
    private View rootView;
    private TextView weightUnitLabel;
    private TextView heightUnitLabel;
    private EditText weightInput;
    private EditText heightInput;
    private EditText weightLbInput;
    private EditText heightInchInput;
    private EditText weightStInput;
    private EditText heightFtInput;
    private EditText weightOnlyLbInput;
    private TextView weightIndicator;
    private TextView heightIndicator;
    private TextView weightIndicatorSec;
    private TextView heightIndicatorSec;
    private TextView bmiResult;
    private TextView healthyText;
    private ImageView redDot;
    /** The handler. */
    public BmiClickHandler clickHandler = new BmiClickHandler();
    // Marker variable, Boolean type
    private boolean redPointShown = false;
    // Control run animation
    private boolean animationStarted = false;
    private String logTag = "bmifragment";


    @Override
    public View inflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds and wires the view tree only when no root is cached; later calls return the same
        // root and skip all of the setup below.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bmi, container, false);
            panelPager = rootView.findViewById(R.id.panelswitch);


            vBtnAddContainer = rootView.findViewById(R.id.v_btn_add);
            clearIcon = rootView.findViewById(R.id.clear_icon);
            vBtnAddContainer.setVisibility(View.GONE);
            btnAddContainer = rootView.findViewById(R.id.btn_add);
            topLayout = rootView.findViewById(R.id.topLayout);
            btnAddContainer.setVisibility(View.GONE);
            btnAddContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }

            });
            calBackgroundView = rootView.findViewById(R.id.mCalView);
            // Set view background to transparent
            calBackgroundView.setBackgroundColor(Color.parseColor("#0010B286"));
            calViewGroup = rootView.findViewById(R.id.calView);

            //init edit text
            heightInput = rootView.findViewById(R.id.bmi_height_edittext);
            // TYPE_NULL keeps the system keyboard from editing these fields; their text is
            // expected to come from the click handler they are bound to below.
            heightInput.setInputType(InputType.TYPE_NULL);
            weightInput = rootView.findViewById(R.id.bmi_weight_edittext);
            weightInput.setInputType(InputType.TYPE_NULL);
            heightFtInput = rootView.findViewById(R.id.bmi_height_ft_edittext);
            heightFtInput.setInputType(InputType.TYPE_NULL);
            weightStInput = rootView.findViewById(R.id.bmi_weight_st_edittext);
            weightStInput.setInputType(InputType.TYPE_NULL);
            weightOnlyLbInput = rootView.findViewById(R.id.bmi_weight_only_lb_edittext);
            weightOnlyLbInput.setInputType(InputType.TYPE_NULL);

            weightLbInput = rootView.findViewById(R.id.bmi_weight_lb_edittext);
            weightLbInput.setInputType(InputType.TYPE_NULL);
            heightInchInput = rootView.findViewById(R.id.bmi_height_lb_edittext);
            heightInchInput.setInputType(InputType.TYPE_NULL);

            bmiResult = rootView.findViewById(R.id.bmi_result);
            healthyText = rootView.findViewById(R.id.text_healthy);
            bmiIcon = rootView.findViewById(R.id.bmi_icon);
            redDot = rootView.findViewById(R.id.home_beauty_red);
            menuAnchor = rootView.findViewById(R.id.overflow_menu);
            menuAnchor.setOnClickListener(this);


            bmiIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the advice screen hides the red dot if it has been shown. The BMI
                    // passed along is computed fresh, which also refreshes the result views.
                    if (redPointShown) {
                        redDot.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent(getActivity(), BmiSuggestActivity.class);
                    intent.putExtra(BmiSuggestActivity.EXTRA_BMI_VALUE, BmiFragment.this
                            .calculateBmi());
                    startActivity(intent);
                }
            });
            // The pager starts on the page saved under "state-current-view", or else on the basic
            // panel. The inputs are bound to the click handler only when this layout has a pager.
            if (panelPager != null) {
                panelPager.setAdapter(new PanelPagerAdapter(panelPager));
                panelPager.setCurrentItem(
                        savedInstanceState == null ? Panel.BASIC.getOrder() : savedInstanceState.getInt("state-current-view", Panel.BASIC.getOrder())
                );
                //初始化click后显示的数据
                clickHandler.bindInputs(getActivity(), heightInput, weightInput, heightFtInput, weightStInput, heightInchInput, weightLbInput, weightOnlyLbInput);
            }

            //init spinner and textview
            heightSpinner = rootView.findViewById(R.id.spinner_height);
            weightSpinner = rootView.findViewById(R.id.spinner_weight);
            heightUnitLabel = rootView.findViewById(R.id.bmi_height_unit);
            weightUnitLabel = rootView.findViewById(R.id.bmi_weight_unit);
            heightIndicator = rootView.findViewById(R.id.bmi_height_indicator);
            weightIndicator = rootView.findViewById(R.id.bmi_weight_indicator);
            heightIndicatorSec = rootView.findViewById(R.id.bmi_height_indicator_sec);
            weightIndicatorSec = rootView.findViewById(R.id.bmi_weight_indicator_sec);
            // The listeners compare the selected entry text with the literal unit names, so the
            // array entries must read exactly "cm", "ft+in", "kg", "lb" or "st+lb" to change
            // units.
            ArrayAdapter<CharSequence> heightArray = ArrayAdapter.createFromResource(getActivity(),
                    R.array.sping_height, R.layout.bmi_spinner_item);
            // set spinner layout style and setOnItemSelectedListener callback.
            heightArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            heightSpinner.setAdapter(heightArray);
            heightSpinner.setOnItemSelectedListener(new HeightUnitListener());
            ArrayAdapter<CharSequence> weightArray = ArrayAdapter.createFromResource(getActivity(),
                    R.array.sping_weight, R.layout.bmi_spinner_item);
            // set spinner layout style and setOnItemSelectedListener callback.
            weightArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            weightSpinner.setAdapter(weightArray);
            weightSpinner.setOnItemSelectedListener(new WeightUnitListener());
            bmiIconSecondary = rootView.findViewById(R.id.bmi_icon02);
            profilePrefs = AppApplication.getAppContext().getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
            // Restores whether the red dot was already shown, so calculateBmi reveals it only
            // while this flag is false.
            redPointShown = PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).getBoolean("bmi_red_point", false);



        }
        return rootView;
    }

    @Override
    protected void bindViews(View root) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Clicks on the overflow anchor open the popup menu; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overflow_menu:
                PopupMenu popup = createOverflowMenu();
                if (popup != null) {
                    popup.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Helper method to create and populate the overflow popup menu.
     * @return popup menu
     */
    private PopupMenu createOverflowMenu() {
        // A new popup is built on each click with the application context and anchored to the
        // overflow view. onPrepareOptionsMenu can adjust its items before it is shown.
        PopupMenu popup = new PopupMenu(AppApplication.getAppContext(), menuAnchor);
        popup.inflate(R.menu.menu);
        popup.setOnMenuItemClickListener(this);
        onPrepareOptionsMenu(popup.getMenu());
        return popup;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup selections go through the same handler as options-menu selections.
        return onOptionsItemSelected(item);
    }

    /**
     * True only when the pager shows the basic panel and DeviceUtils reports a multi-panel device;
     * getContext here returns the application context.
     */
    private boolean isBasicPanelActive() {
        return panelPager != null &&
                panelPager.getCurrentItem() == Panel.BASIC.getOrder() &&
                DeviceUtils.isMultiPanel(getContext());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                startActivity(new Intent(AppApplication.getAppContext(), Preferences.class));
                break;

            case R.id.basic:
                // Switches to the basic panel unless it is already the active page on a
                // multi-panel device.
                if(!isBasicPanelActive() && panelPager!=null) {
                    panelPager.setCurrentItem(Panel.BASIC.getOrder());
                }
                break;
            default:
        }
        // The base class result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    /*
     * On pause fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        FloatViewService.refresh(AppApplication.getAppContext());
        // Whole days since the epoch by integer division, e.g. 172,800,000 ms gives day 2. A
        // stored day smaller than this marks the first open on a new day.
        final long CURRENT_DAY = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS;
        LogUtil.d("splashadshow", String
                .format(" CURRENT_DAY = %d, currentDay=%d,  ", AppPrefs
                        .getInstance("default_sharepreferences_file_name")
                        .getLong("CURRENT_DAY", new Long[]{0L}), CURRENT_DAY));
        // On a new day it stores the day, resets CLICK_SWITCH_BUTTON_ON to 0 and starts the open
        // count at 1; otherwise it adds one to the count.
        if (AppPrefs.getInstance("default_sharepreferences_file_name")
                .getLong("CURRENT_DAY", new Long[]{0L}) < CURRENT_DAY) {

            //開啟app換日

            //更新
            AppPrefs.getInstance("default_sharepreferences_file_name").put("CURRENT_DAY", CURRENT_DAY);
            AppPrefs.getInstance("default_sharepreferences_file_name").put("CLICK_SWITCH_BUTTON_ON", 0);
            //=>換日之後開啟app次數設為1
            AppPrefs.getInstance("default_sharepreferences_file_name").put("OPEN_APP_CNT_PER_DAY", 1);

        } else {

            int openCntPerDay = AppPrefs.getInstance("default_sharepreferences_file_name").getInt("OPEN_APP_CNT_PER_DAY", 0);
            AppPrefs.getInstance("default_sharepreferences_file_name").put("OPEN_APP_CNT_PER_DAY", openCntPerDay + 1);
        }
    }


    /**
     * Returns the application context instead of the hosting activity, for example for the device
     * check in isBasicPanelActive.
     */
    @Override
    public Context getContext() {
        return AppApplication.getAppContext();
    }

    /** Whether the icon rotate animation has been started. */
    public boolean isAnimationStarted(){
        // Set by calculateBmi when it starts the icon animation and cleared by resetAnimationFlag.
        return animationStarted;
    }

    /**
     * Set false to animationStarted.
     * */
    public void resetAnimationFlag(){
        animationStarted = false;
    }

    /**
     * Reads every input field whatever its visibility, picks the ones matching the unit indexes,
     * and computes kg / cm² × 10000 to convert to metres. For example, 70 kg and 175 cm give 70 /
     * 175 / 175 × 10000 ≈ 22.86. It also updates the result views and returns the value.
     */
    public double calculateBmi() {

        double result = 0;

        double heightFt = parseValue(heightFtInput);
        double weightSt = parseValue(weightStInput);
        double weightLb = parseValue(weightLbInput);
        double heightInch = parseValue(heightInchInput);
        double weightOnlyLb = parseValue(weightOnlyLbInput);
        double weightKg = parseValue(weightInput);
        double heightCm = parseValue(heightInput);

        double height = heightCm;
        // ft+in: 5 ft 10 in gives 152.4 + 25.4 = 177.8 cm.
        if (heightUnitIndex == 2) {

            height = 30.48 * heightFt + heightInch * 2.54;

        }

        double weight = weightKg;
        // Pounds to kilograms at 0.4535924 kg per lb, e.g. 154 lb ≈ 69.85 kg.
        if (weightUnitIndex == 2) {
            weight = 0.4535924 * weightOnlyLb;

        } else if (weightUnitIndex == 3) {

            // Stone plus pounds at 6.35 kg per stone, e.g. 10 st 4 lb ≈ 63.5 + 1.81 = 65.31 kg.
            weight = 0.4535924 * weightLb + 6.35 * weightSt;
        }

        // A zero height leaves the result at 0 instead of dividing by zero.
        if (height != 0) {

            result = weight / height / height * 10000;
        }

        // The result views and icons are revealed only for a non-zero BMI, but the text below is
        // updated either way.
        if (result != 0) {

            bmiResult.setVisibility(View.VISIBLE);
            healthyText.setVisibility(View.VISIBLE);

            // Judge bmiicon whether is visible or not
            if (bmiIcon.getVisibility() == View.GONE) {
                bmiIcon.setVisibility(View.VISIBLE);
                bmiIconSecondary.setVisibility(View.VISIBLE);
                // The red dot appears only while the flag is false. Setting the flag here and
                // committing it to preferences keeps the dot from reappearing on later reveals or
                // launches.
                if (!redPointShown) {
                    redDot.setVisibility(View.VISIBLE);
                    PreferenceManager.getDefaultSharedPreferences(AppApplication.getInstance()).edit().putBoolean("bmi_red_point", true).commit();
                    redPointShown = true;
                }

                // RotateAnimation 内四个参数的意思分别是：
                // fromDegrees 动画开始旋转的角度
                // toDegrees 动画旋转到的角度
                // pivotXType pivotXValue 动画旋转时的x坐标
                // pivotYType pivotYValue 动画旋转时的y坐标
                RotateAnimation rotateAnimation = new RotateAnimation(-45, 45,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5F,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5F);
                // The secondary icon swings between -45° and 45° around its centre, 2 s per sweep,
                // reversing direction and repeating indefinitely.
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setStartOffset(10);
                rotateAnimation.setRepeatMode(Animation.REVERSE);
                bmiIconSecondary.startAnimation(rotateAnimation);
                animationStarted = true;
            }
        }


        // Shows the unrounded double, e.g. 22.857142857142858.
        bmiResult.setText(String.valueOf(result));

        // Bands are: up to 18.5 underweight, above 18.5 and below 25 healthy, 25 to below 30
        // overweight, 30 and above obese. A zero result falls in the first band.
        if (result <= 18.5) {

            healthyText.setText(R.string.bmi_healthy_underweight_title);
        } else if (result > 18.5 && result < 25) {

            healthyText.setText(R.string.bmi_healthy);
        } else if (result >= 25 && result < 30) {
            healthyText.setText(R.string.bmi_healthy_overweight_title);
        } else if (result >= 30) {
            healthyText.setText(R.string.bmi_healthy_obesity_title);
        }
        return result;
    }

    /**
     * Empty or whitespace-only text becomes 0, and text that Double.parseDouble rejects, such as a
     * lone ".", also yields 0, so callers never get an exception.
     */
    private double parseValue(EditText editText) {

        double result = 0d;
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value) || value.trim().length() == 0) {
            value = "0";
        }
        try {
            result = Double.parseDouble(value);
        } catch (Exception e) {

        }
        return result;
    }


    /** Listener of the weight unit spinner. */
    class WeightUnitListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Maps the selected label to weightUnitIndex, shows only the fields for that unit,
            // hides the rest and empties some of them. calculateBmi reads only the fields for the
            // current index, so hidden leftovers do not enter the result. An unknown label leaves
            // the index unchanged.
            String unit = parent.getItemAtPosition(position).toString();
            weightUnitLabel.setText(unit);

            if (unit.equals("kg")) {

                weightUnitIndex = 1;
                weightInput.setVisibility(View.VISIBLE);
                weightStInput.setVisibility(View.GONE);
                weightLbInput.setVisibility(View.GONE);
                weightOnlyLbInput.setVisibility(View.GONE);
                weightStInput.setText("");
                weightLbInput.setText("");
                weightOnlyLbInput.setText("");
                weightIndicator.setVisibility(View.GONE);
                weightIndicatorSec.setVisibility(View.GONE);

            } else if (unit.equals("lb")) {
                weightUnitIndex = 2;
                weightOnlyLbInput.setVisibility(View.VISIBLE);
                weightInput.setVisibility(View.GONE);
                weightStInput.setVisibility(View.GONE);
                weightStInput.setText("");
                weightInput.setText("");
                weightLbInput.setVisibility(View.GONE);
                weightIndicator.setVisibility(View.GONE);
                weightIndicatorSec.setVisibility(View.GONE);
            } else if (unit.equals("st+lb")) {

                weightUnitIndex = 3;
                weightInput.setVisibility(View.GONE);
                weightInput.setText("");
                weightOnlyLbInput.setText("");
                weightOnlyLbInput.setVisibility(View.GONE);
                weightStInput.setVisibility(View.VISIBLE);
                weightLbInput.setVisibility(View.VISIBLE);
                // Only st+lb shows the two indicators beside its pair of fields.
                weightIndicator.setVisibility(View.VISIBLE);
                weightIndicatorSec.setVisibility(View.VISIBLE);
            }
            LogUtil.d(logTag, "wunit = " + weightUnitIndex);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            System.out.println("nothingSelect");
        }

    }

    /** Listener of the height unit spinner. */
    class HeightUnitListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // Height works the same way: cm shows the single field, and ft+in shows feet and
            // inches with both indicators. Any other label leaves heightUnitIndex unchanged.
            String unit = parent.getItemAtPosition(position).toString();
            heightUnitLabel.setText(unit);

            if (unit.equals("cm")) {

                heightUnitIndex = 1;
                heightInput.setVisibility(View.VISIBLE);
                heightFtInput.setVisibility(View.GONE);
                heightInchInput.setVisibility(View.GONE);
                heightFtInput.setText("");
                heightInchInput.setText("");
                heightIndicator.setVisibility(View.GONE);
                heightIndicatorSec.setVisibility(View.GONE);

            } else if (unit.equals("ft+in")) {

                heightUnitIndex = 2;
                heightInput.setVisibility(View.GONE);
                heightFtInput.setVisibility(View.VISIBLE);
                heightInchInput.setVisibility(View.VISIBLE);
                // Switching to ft+in empties only the cm field; the feet and inch fields keep any
                // earlier text.
                heightInput.setText("");
                heightIndicator.setVisibility(View.VISIBLE);
                heightIndicatorSec.setVisibility(View.VISIBLE);
            }
            LogUtil.d(logTag, "hunit = " + heightUnitIndex);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
