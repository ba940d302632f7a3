/*
 * Builds a data-entry form inside a LinearLayout from a list of report items. The item code of
 * each question picks its row type: single-line text, multi-line text, a radio group, a
 * tap-to-pick row or a date row, and a submit button ends the form. Each question gets an Answer
 * in mAnswers at the same index, and widget listeners update it. Values chosen outside the form
 * (scans, list picks, dates) come back through the public notify methods, which route them to
 * receivers registered during the build.
 */
package com.branefen.cyb.ui.dreport;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.branefen.cyb.R;
import com.branefen.cyb.entity.Answer;
import com.branefen.cyb.entity.DevRepActiveItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance holds one form. initQuestionView builds the form and fills mAnswers, and the notify
 * methods walk the receivers registered during that build. The callback fields start null and are
 * filled only through the setters, so the host must set them before the user taps anything.
 */
@SuppressLint("InflateParams")
public class QuestionParseUtil {

    /**
     * Used for every layout inflation and string lookup in this class.
     */
    private Context mContext;

    /**
     * Kept so validate can map an answer's index back to its question's name.
     */
    private ArrayList<DevRepActiveItemEntity> mQuestions;

    /**
     * Holds one Answer per question, in the same order as mQuestions. It is null until
     * initQuestionView runs, and validate treats that as nothing missing.
     */
    private ArrayList<Answer> mAnswers;

    @SuppressLint("NewApi")
    private ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

    /**
     * Each SN field adds one receiver here, and notifyScannerBack writes a scan result into all of
     * them.
     */
    private ArrayList<IScannerReceiver> scannerReceivers;

    /**
     * Keyed by the action string from getActionByCode, so a pick result reaches only rows of that
     * kind. Several rows with the same code share one list.
     */
    private HashMap<String, List<ISeletedReceiver>> seletedReceivers;

    /**
     * Filled by date rows, and notifyTimeSeleted pushes the same time to every entry.
     */
    private ArrayList<ITimeSeletedReceiver> timeSeletedReceivers;

    /**
     * Invoked by the submit button and must be set before it is tapped.
     */
    private ISubmit iSubmitInstance;

    /**
     * Called by both the SN scanner icon and the date rows, which are told apart by the CLICK_TYPE
     * string passed along.
     */
    private IDatePicker iDatePicker;

    /**
     * Called when a tap-to-pick row is tapped.
     */
    private IItemClickListener mItemClickListener;

    public QuestionParseUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the question list and appends the built rows to rootLayout. Views already in the
     * layout are not removed, but mAnswers is rebuilt from scratch.
     */
    public void initQuestionView(LinearLayout rootLayout, ArrayList<DevRepActiveItemEntity> questions) {
        this.mQuestions = questions;
        parseQuestion(rootLayout);
    }

    /**
     * Returns the name of the first question whose answer is null or empty. It returns an empty
     * string when every answer is filled or no form was built. For example, answer values "abc",
     * "", "x" stop at index 1 and return the second question's name. This relies on mAnswers and
     * mQuestions sharing indices.
     */
    public String validate() {
        String resultStr = "";
        if (mAnswers != null) {
            for (int i = 0; i < mAnswers.size(); i++) {
                if (TextUtils.isEmpty(mAnswers.get(i).mValue)) {
                    resultStr = mQuestions.get(i).getName();
                    break;
                }
            }
        }

        return resultStr;
    }

    /**
     * Returns the same list the widgets write into, so later edits in the form keep changing the
     * returned Answer objects.
     */
    public ArrayList<Answer> getAnswer() {
        return mAnswers;
    }

    @SuppressLint("InflateParams")
    private void parseQuestion(LinearLayout rootLayout) {
        // A fresh list is made on each build, so answers from an earlier call are dropped from it.
        // Old widget listeners still hold their own Answer references.
        mAnswers = new ArrayList<Answer>();
        for (int i = 0; i < mQuestions.size(); i++) {
            DevRepActiveItemEntity question = mQuestions.get(i);
            // The Answer is added before the widget is chosen, so every question keeps an index in
            // mAnswers.
            final Answer answer = new Answer(question.getId(), question.getCode());
            mAnswers.add(answer);
            String code = question.getCode();
            // Matching is by exact string equality, and getCode must not return null. A code that
            // matches none of the branches gets an Answer but no view, so nothing in this class
            // writes its value and validate may stop on it.
            if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SN)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_CHASSISCODE)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_CHECKCODE)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_INITMILEAGE)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_MOBILE)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_PLATENUMBER)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_POLICYNUMBER)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_USERNAME)) {
                rootLayout.addView(buildSingleLineText(question, answer));
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_ASSURANCECOMPANY)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BRANDID)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SERIESID)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_DISPLACEID)) {
                rootLayout.addView(buildMultiSeleted(question, answer));
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SEX)
                    || code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SALETYPE)) {
                rootLayout.addView(buildRadio(question, answer));
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_REMARK)) {
                rootLayout.addView(buildMultiLineText(question, answer));
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BUYTIME)) {
                rootLayout.addView(buildTimeSeleted(question, answer));
            }
        }
        // The submit button always goes last, after every question row, even when the question
        // list is empty.
        rootLayout.addView(buildSubmitButton());
    }

    /**
     * Inflates an icon, a text field and a scanner icon. Each text change writes the whole text
     * into answer.mValue.
     */
    private View buildSingleLineText(DevRepActiveItemEntity question, final Answer answer) {
        LinearLayout container = buildContainerView(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_widget_single_input, null);
        container.addView(rootView);
        ImageView iconIv = (ImageView) rootView.findViewById(R.id.ivIcon);
        iconIv.setImageResource(getResIdByCode(question));
        final EditText inputEt = (EditText) rootView.findViewById(R.id.et_input);
        inputEt.setHint(question.getHint());
        inputEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged also fires for setText, so scan results written into the field
                // reach the answer too.
                answer.mValue = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ImageView ivScanner = (ImageView) rootView.findViewById(R.id.ivScanner);
        // Only the SN field shows the scanner icon and registers a scanner receiver. The other
        // single-line codes hide the icon.
        if (question.getCode().equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SN)) {
            ivScanner.setVisibility(View.VISIBLE);
            ivScanner.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The scan is requested through the date-picker callback with the quickmark
                    // type, and the result returns through notifyScannerBack.
                    iDatePicker.onDatePickerClick(v, IDatePicker.CLICK_TYPE_QUICKMARK);
                }

            });
            // The receiver keeps inputEt. Setting its text triggers the watcher above, which then
            // updates the answer.
            registerScannerReceiver(new IScannerReceiver(inputEt) {
                @Override
                public void onScanner(View view, String result) {
                    ((EditText) view).setText(result);
                }
            });
        } else {
            ivScanner.setVisibility(View.GONE);
        }
        return container;
    }

    /**
     * Wired the same way as the single-line field, but with the multi-line layout and no scanner.
     */
    private View buildMultiLineText(DevRepActiveItemEntity question, final Answer answer) {
        LinearLayout container = buildContainerView(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_widget_mutl_input, null);
        container.addView(rootView);
        ImageView iconIv = (ImageView) rootView.findViewById(R.id.ivIcon);
        iconIv.setImageResource(getResIdByCode(question));
        final EditText inputEt = (EditText) rootView.findViewById(R.id.tv_mult_input);
        inputEt.setHint(question.getHint());
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                answer.mValue = s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return container;
    }

    /**
     * Builds one RadioButton per comma-separated option of the form tag:label. For "1:A,2:B" the
     * buttons read A and B and carry the tags "1" and "2". Each option needs a colon, or values[1]
     * throws. When options is null the group stays empty and the answer is left untouched.
     */
    @SuppressLint("InlinedApi")
    private View buildRadio(DevRepActiveItemEntity question, final Answer answer) {
        LinearLayout container = buildContainerView(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_widget_radio_group, null);
        container.addView(rootView);

        final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_container);

        if (question.getOptions() != null) {
            String[] options = question.getOptions().split(",");

            for (int i = 0; i < options.length && options != null; i++) {

                RadioButton rbtn = (RadioButton) LayoutInflater.from(mContext).inflate(R.layout.common_widget_radio, null);

                String[] values = options[i].split(":");

                rbtn.setText(values[1]);

                rbtn.setTag(values[0]);

                // 使用RadioGroup Params,即 RadioGroup布局中的参数
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                        1.0f);

                // Margins are in pixels: 20 above and 20 below each button.
                layoutParams.setMargins(0, 20, 0, 20);

                rbtn.setLayoutParams(layoutParams);

                radioGroup.addView(rbtn);
            }


            // The listener is attached after the buttons are added (the group gives them their ids),
            // so checking the first button below writes answer.mValue like a later change does.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // The tag, not the label, becomes the answer value. Because the first button
                    // is checked at build time, a radio question with options starts answered, so
                    // validate never stops on it.
                    RadioButton btn = (RadioButton) group.findViewById(checkedId);

                    if (btn.getTag() != null) {
                        answer.mValue = btn.getTag().toString();
                    }
                }

            });
            //设置第一个选中
            radioGroup.check(radioGroup.getChildAt(0).getId());
        }
        return container;
    }

    /**
     * Builds a tappable row whose text is filled from outside. A tap asks mItemClickListener for
     * choices, and the pick comes back through notifyItemSeleted under this code's action.
     */
    private View buildMultiSeleted(final DevRepActiveItemEntity question, final Answer answer) {
        LinearLayout container = buildContainerView(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_widget_seleted, null);
        container.addView(rootView);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A series row also sends the brand answer's current value, so what it shows
                // depends on the brand row's pick. That value is null when no brand question
                // exists.
                if (question.getCode().equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SERIESID)) {
                    mItemClickListener.onItemClick(getActionByCode(question.getCode()), question.getAjaxUrl(), getAnswerByCode(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BRANDID));
                } else {
                    // Other codes pass no extra arguments, so params arrives as an empty array.
                    mItemClickListener.onItemClick(getActionByCode(question.getCode()), question.getAjaxUrl());
                }
            }
        });

        ImageView iconIv = (ImageView) rootView.findViewById(R.id.ivIcon);
        iconIv.setImageResource(getResIdByCode(question));
        TextView textView = (TextView) rootView.findViewById(R.id.tv_list_seleted_item);
        textView.setHint(question.getHint());
        String code = question.getCode();
        ISeletedReceiver sletedReceiver = getSeletedReceiverByCode(textView, code, answer);
        registerSeletedReceiver(sletedReceiver);
        return container;
    }

    /**
     * Binds the row's label and answer. A pick shows text in the row but stores value as the
     * answer, so what is displayed and what is submitted can differ.
     */
    private ISeletedReceiver getSeletedReceiverByCode(TextView view, String code, Answer answer) {
        return new ISeletedReceiver(view, getActionByCode(code), answer) {
            @Override
            public void onSeleted(View view, String text, String value, String action, Answer answer) {
                ((TextView) view).setText(text);
                answer.mValue = value;
            }
        };
    }


    /**
     * Searches linearly by code and returns the first match's value. It returns null for a null
     * code or when nothing matches. mAnswers must already be built.
     */
    private String getAnswerByCode(String code) {
        if (code != null) {
            for (int i = 0; i < mAnswers.size(); i++) {
                Answer answer = mAnswers.get(i);
                if (answer.mCode.equals(code)) {
                    return answer.mValue;
                }
            }
        }
        return null;
    }

    /**
     * Maps each of the sixteen known codes to a string resource, and unknown or null codes give an
     * empty string. The rows built here take their hints from question.getHint instead.
     */
    public String getHintByCode(String code) {
        String hint = "";
        if (code != null) {
            if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SN)) {
                hint = mContext.getString(R.string.report_items_sn);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_CHECKCODE)) {
                hint = mContext.getString(R.string.report_items_checkCode);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BRANDID)) {
                hint = mContext.getString(R.string.report_items_brandId);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SERIESID)) {
                hint = mContext.getString(R.string.report_items_seriesId);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_DISPLACEID)) {
                hint = mContext.getString(R.string.report_items_displaceId);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_CHASSISCODE)) {
                hint = mContext.getString(R.string.report_items_chassiscode);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_PLATENUMBER)) {
                hint = mContext.getString(R.string.report_items_plateNumber);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_INITMILEAGE)) {
                hint = mContext.getString(R.string.report_items_initMileage);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_USERNAME)) {
                hint = mContext.getString(R.string.report_items_userName);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_MOBILE)) {
                hint = mContext.getString(R.string.report_items_mobile);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SEX)) {
                hint = mContext.getString(R.string.report_items_sex);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BUYTIME)) {
                hint = mContext.getString(R.string.report_items_buyTime);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_REMARK)) {
                hint = mContext.getString(R.string.report_items_remark);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_ASSURANCECOMPANY)) {
                hint = mContext.getString(R.string.report_items_assuranceCompany);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_POLICYNUMBER)) {
                hint = mContext.getString(R.string.report_items_policyNumber);
            } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SALETYPE)) {
                hint = mContext.getString(R.string.report_items_saleType);
            }
        }
        return hint;
    }

    /**
     * Only the four tap-to-pick codes have an action, and any other code yields null. The code
     * must not be null.
     */
    private String getActionByCode(String code) {

        String action = null;

        if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BRANDID)) {
            action = Action.ACTION_BRANDID;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SERIESID)) {
            action = Action.ACTION_SERIESID;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_DISPLACEID)) {
            action = Action.ACTION_DISPLACEID;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_ASSURANCECOMPANY)) {
            action = Action.ACTION_ASSURANCECOMPANY;
        }

        return action;
    }

    /**
     * Builds the date row. A tap asks iDatePicker with the date-picker type, and notifyTimeSeleted
     * later fills both the label and the answer.
     */
    private View buildTimeSeleted(DevRepActiveItemEntity question, final Answer answer) {
        LinearLayout container = buildContainerView(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_widget_time_seleted, null);
        container.addView(rootView);
        ImageView iconIv = (ImageView) rootView.findViewById(R.id.ivIcon);
        iconIv.setImageResource(getResIdByCode(question));
        final TextView timeTv = (TextView) rootView.findViewById(R.id.tv_time);
        timeTv.setHint(question.getHint());

        registerTimeSeletedReceiver(new ITimeSeletedReceiver(timeTv) {
            @Override
            public void onTimeSeleted(View view, String time) {
                ((TextView) view).setText(time);
                answer.mValue = time;
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iDatePicker.onDatePickerClick(v, IDatePicker.CLICK_TYPE_DATE_PICKER);
            }
        });

        return container;
    }

    /**
     * The button only forwards the click to iSubmitInstance. Nothing here runs validate first.
     */
    private View buildSubmitButton() {
        LinearLayout container = buildContainerView(mContext);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.common_widget_submit_btn, null);
        container.addView(rootView);
        Button submitBut = (Button) rootView.findViewById(R.id.btn_common_submit);
        submitBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iSubmitInstance.onSubmtButClick(v);
            }
        });
        return container;
    }

    /**
     * Wraps each row in a full-width, wrap-height horizontal LinearLayout whose children are
     * centered vertically.
     */
    @SuppressLint("NewApi")
    private LinearLayout buildContainerView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        return container;
    }

    /**
     * Picks the row icon by code. Brand and series share one icon, chassis code and plate number
     * share another, and any unknown code falls back to the remark icon.
     */
    private int getResIdByCode(DevRepActiveItemEntity question) {
        int resId = 0;
        String code = question.getCode();
        if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SN)) {
            resId = R.drawable.common_widget_icon_device_num;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_CHECKCODE)) {
            resId = R.drawable.common_widget_icon_check;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BRANDID)) {
            resId = R.drawable.common_widget_icon_brandid_serieseid;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SERIESID)) {
            resId = R.drawable.common_widget_icon_brandid_serieseid;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_DISPLACEID)) {
            resId = R.drawable.common_widget_icon_displaceid;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_CHASSISCODE)) {
            resId = R.drawable.common_widget_icon_chassis_code;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_PLATENUMBER)) {
            resId = R.drawable.common_widget_icon_chassis_code;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_INITMILEAGE)) {
            resId = R.drawable.common_widget_icon_initmileage;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_USERNAME)) {
            resId = R.drawable.common_widget_icon_username;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_MOBILE)) {
            resId = R.drawable.common_widget_icon_mobile;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SEX)) {
            resId = R.drawable.common_widget_icon_sex;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_BUYTIME)) {
            resId = R.drawable.common_widget_icon_buytime;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_REMARK)) {
            resId = R.drawable.common_widget_icon_remark;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_ASSURANCECOMPANY)) {
            resId = R.drawable.common_widget_icon_assurancecompany;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_POLICYNUMBER)) {
            resId = R.drawable.common_widget_icon_policynumber;
        } else if (code.equals(DevRepActiveItemEntity.REPORT_ITEMS_CODE_SALETYPE)) {
            resId = R.drawable.common_widget_icon_saletype;
        } else {
            resId = R.drawable.common_widget_icon_remark;
        }
        return resId;
    }

    /**
     * contains compares by identity, because neither IScannerReceiver nor its anonymous subclasses
     * override equals. So only the very same object is skipped.
     */
    private void registerScannerReceiver(IScannerReceiver receiver) {
        if (receiver != null) {
            if (scannerReceivers == null) {
                scannerReceivers = new ArrayList<IScannerReceiver>();
            }
            if (!scannerReceivers.contains(receiver)) {
                scannerReceivers.add(receiver);
            }
        }
    }

    /**
     * Writes the result into every SN field registered so far, in registration order. It does
     * nothing before any SN row has been built.
     */
    public void notifyScannerBack(String result) {
        if (scannerReceivers != null) {
            for (int i = 0; i < scannerReceivers.size(); i++) {
                IScannerReceiver receiver = scannerReceivers.get(i);
                receiver.onScanner(receiver.view, result);
            }
        }
    }

    /**
     * Receivers with the same action are appended to one list, and duplicates are not filtered. A
     * null action is stored as a HashMap key like any other.
     */
    private void registerSeletedReceiver(ISeletedReceiver receiver) {
        if (receiver != null) {
            if (seletedReceivers == null) {
                seletedReceivers = new HashMap<String, List<ISeletedReceiver>>();
            }
            if (!seletedReceivers.containsKey(receiver.action)) {
                ArrayList<ISeletedReceiver> listReceivers = new ArrayList<ISeletedReceiver>();
                listReceivers.add(receiver);
                seletedReceivers.put(receiver.action, listReceivers);
            } else {
                seletedReceivers.get(receiver.action).add(receiver);
            }
        }
    }

    /**
     * Does nothing when action or text is null or the action is unknown. A null value is passed on
     * and stored as the answer as it is.
     */
    public void notifyItemSeleted(String action, String text, String value) {
        if (seletedReceivers != null) {
            if (text != null && action != null) {
                if (seletedReceivers.containsKey(action)) {
                    // The cast holds because registerSeletedReceiver only ever stores ArrayList
                    // instances.
                    ArrayList<ISeletedReceiver> receivers = (ArrayList<ISeletedReceiver>) seletedReceivers.get(action);
                    for (int i = 0; i < receivers.size(); i++) {
                        ISeletedReceiver receiver = receivers.get(i);
                        receiver.onSeleted(receiver.view, text, value, receiver.action, receiver.answer);
                    }
                }
            }
        }
    }

    /**
     * Creates the list on first use and adds that first receiver directly. Later receivers are
     * added only if the same object is not already present.
     */
    private void registerTimeSeletedReceiver(ITimeSeletedReceiver receiver) {
        if (receiver != null) {
            if (timeSeletedReceivers == null) {
                timeSeletedReceivers = new ArrayList<ITimeSeletedReceiver>();
                timeSeletedReceivers.add(receiver);
            } else {
                if (!timeSeletedReceivers.contains(receiver)) {
                    timeSeletedReceivers.add(receiver);
                }
            }
        }
    }

    /**
     * Every registered date row receives the same time string and writes it into its own answer.
     */
    public void notifyTimeSeleted(String time) {
        if (timeSeletedReceivers != null) {
            for (int i = 0; i < timeSeletedReceivers.size(); i++) {
                ITimeSeletedReceiver receiver = timeSeletedReceivers.get(i);
                receiver.onTimeSeleted(receiver.mView, time);
            }
        }
    }

    /**
     * Each of the three setters only stores its callback. All three must be set before the user
     * can tap, because the click handlers call them without null checks.
     */
    public void setISubmitInstance(ISubmit instance) {
        this.iSubmitInstance = instance;
    }

    public void setIDatePicker(IDatePicker datePicker) {
        this.iDatePicker = datePicker;
    }

    public void setItemClickListener(IItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Carries a row's label, action and Answer. notifyItemSeleted passes these stored fields back
     * into onSeleted, so each override receives its own view and answer.
     */
    public abstract class ISeletedReceiver {

        private View view;

        private String action;

        private Answer answer;

        public ISeletedReceiver(View view, String action, Answer answer) {
            this.view = view;
            this.action = action;
            this.answer = answer;
        }

        public abstract void onSeleted(View view, String text, String value, String action, Answer answer);
    }

    /**
     * Holds the date label so notifyTimeSeleted can hand it back to onTimeSeleted.
     */
    public abstract class ITimeSeletedReceiver {

        private View mView;

        public ITimeSeletedReceiver(View view) {
            this.mView = view;
        }

        public abstract void onTimeSeleted(View view, String time);
    }

    /**
     * Holds the EditText that a scan result is written into.
     */
    public abstract class IScannerReceiver {

        private View view;

        public IScannerReceiver(View view) {
            this.view = view;
        }

        public abstract void onScanner(View view, String result);
    }

    /**
     * A non-static inner class, so a host can only subclass it through an existing
     * QuestionParseUtil instance.
     */
    public abstract class ISubmit {
        public abstract void onSubmtButClick(View v);
    }

    /**
     * The two type constants tell the host whether a scan or a date choice was requested.
     */
    public abstract class IDatePicker {
        public static final String CLICK_TYPE_QUICKMARK = "quickmark";
        public static final String CLICK_TYPE_DATE_PICKER = "data_picker";

        public abstract void onDatePickerClick(View v, String type);
    }

    /**
     * params carries the brand value for series rows and is empty for the other three actions.
     */
    public abstract class IItemClickListener {
        public abstract void onItemClick(String action, String ajaxUrl, String... params);
    }

    /**
     * These action strings key seletedReceivers, and the host passes the same string to
     * notifyItemSeleted to route a pick. The private constructor leaves only the constants usable.
     */
    public class Action {
        public static final String ACTION_BRANDID = "action_brandid";
        public static final String ACTION_SERIESID = "action_seriesId";
        public static final String ACTION_DISPLACEID = "action_displaceId";
        public static final String ACTION_ASSURANCECOMPANY = "action_assuranceCompany";

        private Action() {
        }
    }

}
