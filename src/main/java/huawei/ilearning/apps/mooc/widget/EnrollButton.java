/*
 * Button that shows a course enrollment state. Each status code from 1 to 15 maps to a Chinese or
 * English label, a red, green or gray background, and whether the button can be clicked. Callers
 * store a status with setBtnStatus and apply it with setBtnStyle(), or do both at once with
 * setBtnStyle(int). The click listener overload hands the stored status to the handler at click
 * time, so one handler can branch on whatever state the button shows at that moment.
 */
package huawei.ilearning.apps.mooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.util.LanguageInfo;

public class EnrollButton extends Button{
    private Context mcontext;
    /**
     * Last status stored by setBtnStatus or setBtnStyle(int), and read by the click wrapper. It
     * stays 0 until one of those methods runs.
     */
    private int btnStatus;
    
    /**
     * Status codes handled by setBtnStyle. Any other value falls through to its default branch.
     */
    public static final int MOOC_ENROLL = 1;//报名
    public static final int MOOC_ENROLLED = 2;//已报名
    public static final int MOOC_STUDY = 3;//开始学习
    public static final int MOOC_STUDYING = 4;//学习中
    public static final int MOOC_STUDYING_NO  = 5;//正在开课
    public static final int MOOC_ENROLL_COUNT = 6;//报名人数已满
    public static final int MOOC_ENROLL_TIME = 7;//报名时间已过
    public static final int MOOC_AUDITING = 8;//审核
    public static final int MOOC_NOTICE = 9;//通知我
    public static final int MOOC_NOTICE_NO = 10;//取消通知
    public static final int MOOC_ENROLL_LIMIT = 11;//报名受限
    public static final int MOOC_ENTER_CLASS = 12;//进入班级
    public static final int MOOC_CLASS_START_NO = 13;//未开班
    public static final int MOOC_ENROLL_START_NO = 14;//未到报名时间
    public static final int MOOC_ENROLL_AUDDING = 15;//报名需审核
    
    public EnrollButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mcontext=context;
    }
    
    public EnrollButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
        this.mcontext=context;
    }
    
    public EnrollButton(Context context) {
        // Passes -1 as defStyle, unlike the two-argument constructor, which passes
        // android.R.attr.buttonStyle.
        this(context, null, -1);
        this.mcontext=context;
    }
    
    /**
     * 设置按钮的状态.
     * 界面中在使用该控件的时候先调用此方法添加状态,
     * 最后再调用setBtnStyle()根据状态显示控件的样式.
     * @param btnStatus 状态值
     */
    public void setBtnStatus(int btnStatus){
        // Only stores the value. The look does not change until setBtnStyle() is called.
        this.btnStatus = btnStatus;
    }
    
    /**
     * 根据状态值显示相应的按钮样式.
     */
    public void setBtnStyle(){
        setBtnStyle(btnStatus);
    }
    
    /**
     * 根据状态值显示相应的按钮样式.
     */
    public void setBtnStyle(int status){
        // The status is stored even when it matches no case, so the listener later receives the
        // raw value.
        btnStatus = status;
        // Background tracks clickability: every red or green state is clickable and every gray
        // state is not.
        switch (status) {
            case MOOC_ENROLL:
                // A getLanguage result of 1 selects the Chinese label and any other value selects
                // English. The same test repeats in every case below.
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("报名");
                else
                    setText("enlist");
                setBackgroundResource(R.drawable.btn_mooc_enroll_red);
                setClickable(true);
                break;
            case MOOC_ENROLLED:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("已报名");
                else
                    setText("Have signed");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_STUDY:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("开始学习");
                else
                    setText("study");
                setBackgroundResource(R.drawable.btn_mooc_enroll_green);
                setClickable(true);
                break;
            case MOOC_STUDYING:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("学习中");
                else
                    setText("Learning") ; 
                setBackgroundResource(R.drawable.btn_mooc_enroll_green);
                setClickable(true);
                break;
            case MOOC_STUDYING_NO:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("正在开课");
                else
                    setText("Is commenced");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_ENROLL_COUNT:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("已报满");
                else
                    setText("Has fulled");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_ENROLL_TIME:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("报名截止");
                else
                    setText("Deadline");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_AUDITING:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("审核中");
                else
                    setText("Audit");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_NOTICE:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("开班通知我");
                else
                    setText("Notify of classes");
                setBackgroundResource(R.drawable.btn_mooc_enroll_red);
                setClickable(true);
                break;
            case MOOC_NOTICE_NO:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("取消开班通知");
                else
                    setText("Cancel  notify");
                setBackgroundResource(R.drawable.btn_mooc_enroll_red);
                setClickable(true);
                break;
            case MOOC_ENROLL_LIMIT:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("报名受限");
                else
                    setText("Regist limited");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_ENTER_CLASS:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("进入班级");
                else
                    setText("enter class");
                setBackgroundResource(R.drawable.btn_mooc_enroll_green);
                setClickable(true);
                break;
            case MOOC_CLASS_START_NO:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("等待开班");
                else
                    setText("Waiting for classes");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_ENROLL_START_NO:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("等待报名");
                else
                    setText("Waiting for regist");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
            case MOOC_ENROLL_AUDDING:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("报名需审核");
                else
                    setText("check sign up"); 
                setBackgroundResource(R.drawable.btn_mooc_enroll_red);
                setClickable(true);
                break;
            // Unknown codes look the same as MOOC_ENROLL_LIMIT. Example: status 0 shows the
            // limited label on gray and is not clickable, while btnStatus stays 0.
            default:
                if(LanguageInfo.getLanguage(mcontext)==1)
                    setText("报名受限");
                else
                    setText("Regist limited");
                setBackgroundResource(R.drawable.btn_mooc_enroll_gray);
                setClickable(false);
                break;
        }
        
    }
    
    /**
     * This overloads View.setOnClickListener rather than replacing it. That method makes the view
     * clickable, so registering after a gray style turns clicks back on, and the handler then gets
     * the gray state's status.
     */
    public void setOnClickListener(final OnEnrollClickListener l){
        super.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // btnStatus is read when the click happens, not when the listener is set, so later
                // status changes reach the handler.
                l.onClick(v, btnStatus);
            }
        });
    }
    
    /**
     * Callback that receives the clicked view together with the button's status code at click
     * time.
     */
    public interface OnEnrollClickListener{
        public void onClick(View v, int btnStatus);
    }

}
