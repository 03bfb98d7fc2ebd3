/*
 * Grid of up to nine square images in three columns, fed by a comma-separated URL string. setImage
 * splits and caps the list, and setNineGridWidth sets the cell edge. refreshView then reuses or
 * inflates nine cells, shows one per URL, hides the rest and sets this view's height to whole
 * rows. onMeasure and onLayout size and place every child, hidden or not, in rows by position.
 * Tapping a cell opens PicPlayActivity with all URLs from the original string and the cell's
 * index.
 */
package huawei.ilearning.apps.circle.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.ilearning.android.R;
import com.huawei.it.ilearning.android.customwidget.AsyImageView;
import com.huawei.it.ilearning.android.util.PublicUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NineGridWidget extends ViewGroup implements View.OnClickListener
{
    /**
     * 列的个数
     */
    private int COLUMN_COUNT = 3;
    
    /**
     * 单个Image的长宽
     */
    private int nineGridWidth = 0;
    
    /**
     * 最大数量
     */
    private final int MAXCOUNT = 9;
    
    /**
     * 渲染的数据集
     */
    private List<String> lstData;
    
    /**
     * Unsplit source string, tagged on every shown cell so a click can rebuild the full list,
     * including entries past the nine shown.
     */
    private String image;
    
    public NineGridWidget(Context context)
    {
        super(context);
    }
    
    public NineGridWidget(Context context, AttributeSet att)
    {
        super(context, att);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Children flow left to right and wrap after COLUMN_COUNT; row tops step by child height.
        // Example: 100 px cells put child 4 at (0, 100). Hidden children come after
        // visible ones, so they never shift them.
        int childrenCount = getChildCount();
        int columnIndex = 0;
        
        int verticalIndex = 0;
        
        int currentRight = 0;
        
        for (int i = 0; i < childrenCount; i++)
        {
            View child = getChildAt(i);
            
            int cWidth = child.getMeasuredWidth();
            
            int cHeight = child.getMeasuredHeight();
            
            int childLeft = currentRight;
            
            currentRight += cWidth;
            
            if (columnIndex >= COLUMN_COUNT)
            {
                columnIndex = 0;
                
                childLeft = 0;
                
                currentRight = cWidth + childLeft;
                
                verticalIndex++;
                
            }
            
            int childRight = currentRight;
            
            // The bottom is (row + 1) times this child's own height, so rows line up only when all
            // cells share one height.
            int childButtom = verticalIndex * cHeight + cHeight;
            
            int childTop = childButtom - cHeight;
            
            child.layout(childLeft, childTop, childRight, childButtom);
            
            columnIndex++;
        }
        
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        
        int cCount = getChildCount();
        
        for (int i = 0; i < cCount; i++)
        {
            View child = getChildAt(i);
            
            // Zero specs are UNSPECIFIED, so each cell takes its natural size: the nineGridWidth
            // square set on its image.
            child.measure(0, 0);
        }
        
        // This view's own size comes from the parent's specs, not from its children; its height is
        // driven by the layout params set in initLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
    }
    
    /**
     * 初始化Layout
     */
    private void initLayout()
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        
        for (int i = 0; i < MAXCOUNT; i++)
        {
            View v;
            
            AsyImageView aiv;
            // Existing cells are reused. Only new cells get their size and click handler, so a
            // later width change reaches reused cells only through edgeLength.
            if (getChildCount() > i)
            {
                v = getChildAt(i);
                aiv = (AsyImageView)v.findViewById(R.id.ivw_topic);
            }
            else
            {
                v = inflater.inflate(R.layout.nine_grid_layout, null);
                aiv = (AsyImageView)v.findViewById(R.id.ivw_topic);
                aiv.getLayoutParams().width = nineGridWidth;
                aiv.getLayoutParams().height = nineGridWidth;
                aiv.setOnClickListener(this);
                addView(v);
            }
            
            if (i < lstData.size())
            {
                v.setVisibility(View.VISIBLE);
                
                aiv.bSquareScale = true;
                
                // The tags hold the full source string and the cell index for onClick.
                aiv.setTag(com.huawei.it.ilearning.plans.R.id.tag_first, image);
                
                aiv.setTag(com.huawei.it.ilearning.exam.R.id.tag_second, i);
                
                aiv.edgeLength = nineGridWidth;
                
                aiv.loadCircleImage(lstData.get(i));
                
            }
            else
            {
                v.setVisibility(View.GONE);
            }
            
        }
        
        // Requires layout params, so the widget must already sit in a parent layout before
        // refreshView runs.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        
        int itemHeight = nineGridWidth;
        
        // Rows are the ceiling of count / 3: five images give 1 + 1 = 2 rows, so the height is 2 ×
        // nineGridWidth.
        int temp = lstData.size() / COLUMN_COUNT;
        
        temp += (lstData.size() % COLUMN_COUNT == 0 ? 0 : 1);
        
        layoutParams.height = temp * itemHeight;
        
        requestLayout();
        
    }
    
    public void refreshView()
    {
        
        // setImage must run first, because lstData is null until then.
        initLayout();
    }
    
    /**
     * 设置图片资源
     */
    public void setImage(String image)
    {
        this.image = image;
        
        // An empty string still splits into one entry, which gives one cell with an empty URL.
        String[] images = image.split(",");
        
        lstData = Arrays.asList(images);
        
        if (lstData.size() > MAXCOUNT)
        {
            // Keeps the first nine entries as a view of the split array.
            lstData = lstData.subList(0, 9);
        }
    }
    
    /**
     * 设置九宫格宽度
     */
    
    public void setNineGridWidth(int nineGridWidth)
    {
        this.nineGridWidth = nineGridWidth;
    }
    
    /**
     * 转向图片预览界面
     */
    private void forwordPicPlay(String image, int pos)
    {
        Intent intent = new Intent();
        intent.setClass(getContext(), PicPlayActivity.class);
        
        // Splits the source string again, so the preview gets every URL, including any past the
        // ninth.
        String[] images = image.split(",");
        
        ArrayList<String> lstData = new ArrayList<String>();
        for (String str : images)
        {
            lstData.add(str);
        }
        
        intent.putStringArrayListExtra("url", lstData);
        intent.putExtra("pos", pos);
        getContext().startActivity(intent);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivw_topic:
                // The index tag is parsed by PublicUtil.parseInt, with -1 passed as the fallback.
                forwordPicPlay(v.getTag(com.huawei.it.ilearning.plans.R.id.tag_first).toString(),
                        PublicUtil.parseInt(v.getTag(com.huawei.it.ilearning.exam.R.id.tag_second)
                                .toString(),
                                -1));
                break;
            default:
                break;
        }
        
    }
}
