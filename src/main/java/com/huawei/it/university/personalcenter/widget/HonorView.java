/*
 * Horizontal row of three medal slots, each a vertical pair of a gray icon above a fixed label.
 * Building the row also sends a medal query through PersonalCenterService. When the reply arrives,
 * the callback parses each returned medal type into a slot position and swaps that slot's icon for
 * the colored drawable at the same position. The drawables, texts and metals arrays run in
 * parallel and must keep the same order and length as the child views.
 */
package com.huawei.it.university.personalcenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.http.client.entity.ResultEntity;
import com.huawei.it.university.R;
import com.huawei.it.university.callback.EntityCallbackListener;
import com.huawei.it.university.personalcenter.entity.PersonalCenterHonorEntity;
import com.huawei.it.university.personalcenter.service.PersonalCenterService;

import java.util.List;

public class HonorView extends LinearLayout
{
    DisplayMetrics metrics=new DisplayMetrics();
    private static final int[] drawables=new int[]{R.drawable.honor_fire_gray,R.drawable.honor_gold_gray,R.drawable.honor_excellence_gray};
    private static final String[] texts=new String[]{"救火","金牌讲师","优秀讲师"};
    private Context context;
   
    public HonorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
       init();
    }
    public HonorView(Context context)
    {
        super(context);
        this.context = context;
        init();
    }
    public void init()
    {
        float f=context.getResources().getDisplayMetrics().density;
        // The reply is handled by callback, which finds slots by child index, so it depends on the
        // children this loop adds in array order.
        PersonalCenterService.findMedal(context,0,callback, 1);
        setOrientation(HORIZONTAL);
        for(int i=0;i<drawables.length;i++)
        {
              ImageView iv=new ImageView(context);
              LayoutParams params=new LayoutParams(
                      LayoutParams.WRAP_CONTENT,
                      LayoutParams.WRAP_CONTENT

                      );
              
              // Every slot gets weight 1, so leftover row width is shared equally among the three
              // columns.
              params.weight=1;
             
              
              iv.setImageResource(drawables[i]);
               LinearLayout llt_honor = new LinearLayout(context);
               llt_honor.setOrientation(LinearLayout.VERTICAL);
               
              TextView tvw_honor_text = new TextView(context);
              tvw_honor_text.setText(texts[i]);
              tvw_honor_text.setGravity(Gravity.CENTER);
              tvw_honor_text.setPadding(0, 5, 0, 0);
              tvw_honor_text.setTextSize(12);
              tvw_honor_text.setTextColor(context.getResources().getColor(R.color.hu_ffcccccc));
              LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams
                      (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
              tvw_honor_text.setLayoutParams(textparams);
             
              llt_honor.addView(iv);
              llt_honor.addView(tvw_honor_text);
            
              
              
              // Slots are added in array order, so child i of this row lines up with index i of
              // drawables, texts and metals.
              addView(llt_honor, params);
              
        }
        
        

         
    }
    
    private static final int[] metals=new int[]{R.drawable.honor_fire,R.drawable.honor_gold,R.drawable.honor_excellence};
    
    
    
    EntityCallbackListener callback = new EntityCallbackListener()
    {
        @Override
        public void onSuccess(int requestCode, ResultEntity re)
        {

            if (re != null)
            {

                List<PersonalCenterHonorEntity> list = re.getList(PersonalCenterHonorEntity.class);

                if (list != null && list.size() > 0)
                {
                    for (PersonalCenterHonorEntity entity : list)
                    {
                        // The medal type string becomes the slot position. Apart from the remap
                        // below, types 1 and 2 address slots 1 and 2 directly; for example, type 2
                        // lights the third slot. Text that is not numeric makes parseInt throw.
                        int index= Integer.parseInt(entity.hu_trainermedaltype);
                        // 勋章类型3对应第一个视图
                        if(index==3)
                            index=0;
                        // Each slot received its icon before its label, so child 0 of the slot is
                        // the ImageView.
                        ImageView iv=(ImageView) ((LinearLayout) getChildAt(index)).getChildAt(0);
                        
                        // metals follows the same index order as drawables, so the colored icon
                        // replaces the gray one in place.
                        iv.setImageResource(metals[index]);
                    }
                }
            }
        }
        @Override
        public void onFinish(int requestCode)
        {

        }
        
        @Override
        public void onFailure(int errorCode, String msg)
        {
            
            super.onFailure(errorCode, msg);
            
        }

        
    };
}
