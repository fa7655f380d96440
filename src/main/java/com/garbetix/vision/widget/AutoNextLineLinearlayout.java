/*
 * Lays out children left to right and starts a new row once the summed widths in a row reach the
 * layout's width. onMeasure measures each child at its own wanted size, works out a box for it and
 * stores that box in positions, keyed by the child view. onLayout then places each child at its
 * stored box, so a layout pass depends on the measure pass before it.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout {  //自定义的一个布局,实现子view的自动换行
    /**
     * Scratch values for the child being placed, reset at the start of each onMeasure.
     */
    int currentLeft;
    int currentRight;
    int currentTop;
    int currentBottom;

    Hashtable positions = new Hashtable(); //这个对象用来记录每个子view的位置,在onLayout被调用的时候会用到

    public AutoNextLineLinearlayout(Context context){
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, int attrs, int defStyle){
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        int parentWidthSize = MeasureSpec.getSize(widthMeasureSpec);//获取该layout的宽度
        int childNum = this.getChildCount();
        this.currentLeft = 0; // 当前子view的left位置(开始的位置),定义为全局就是为了方便换行
        this.currentRight = 0;
        this.currentTop = 5 ;   //默认留一行的空白,第一行子view的上边沿的实际位置为currentTop + 3
        this.currentBottom = 0;
        int tempNextTotal = 0; //临时存储当前累加layout的宽度,用来判断是否要换行
        int lastIndex = 0;  //有些子view长度比较特殊,父view没有它的位置,需要换行.从而会出现新的一行中不止这个子view,那么index就派上用场了
        int lastTop = 0; //上一个子view的top,第一个子view之前为0
        int rowBottom = 0; //已测量子view中最低的bottom

        int width = 0;
        int height = 0;
        for(int i=0;i<childNum;i++){
            View childView = this.getChildAt(i);
            // A spec of 0 is UNSPECIFIED mode with size 0, so each child reports its own wanted
            // size whatever room the parent has.
            childView.measure(0,0);
            width   = childView.getMeasuredWidth();
            height  = childView.getMeasuredHeight();

            tempNextTotal += width;
            Position pos = new Position();

            // i - lastIndex is the child's place within the current row.
            this.currentLeft = getPosition(i - lastIndex ,i);   //获取子view的起点
            this.currentRight = this.currentLeft + childView.getMeasuredWidth(); //计算出子view终点

            // The sum counts raw widths only, without padding or the 8 px gaps. With a 300 px
            // width and children 100, 120 and 90 wide, the totals are 100, 220 and 310, so the
            // third child starts a new row and the total restarts at 90.
            if(tempNextTotal >= parentWidthSize ) {  //加入当前view就要超过父layout的宽度,那么换行
                this.currentLeft = this.getPaddingLeft();                   //自动换行,left位置回到左padding
                this.currentRight = this.currentLeft + childView.getMeasuredWidth();  //right就是left位置加之
                // Rows stack by the lowest bottom of the previous row: a row at top 5 whose tallest
                // child is 40 px gives the next row top 50.
                this.currentTop = rowBottom + 5;   //留5px的space      新的一行就是上一行最低的bottom,再加空白
                lastIndex = i;    //获得当前的index。新的一行开始
                tempNextTotal = width;    //不要忘了,别漏了这个元素的宽度
            }

            this.currentBottom = this.currentTop + childView.getMeasuredHeight(); //计算bottom,也就是该view的最底部位置
            lastTop = this.currentTop;
            rowBottom = Math.max(rowBottom, this.currentBottom);

            pos.left = this.currentLeft;
            // Only top is shifted down by 3 px, so the laid-out child is 3 px shorter than its
            // measured height.
            pos.top  = this.currentTop + 3;   //top再加3px
            pos.right  = this.currentRight;
            pos.bottom = this.currentBottom;

            positions.put(childView, pos);
        }

        // Height is the lowest bottom of all children measured. With no children it is 0.
        this.setMeasuredDimension(parentWidthSize, rowBottom);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childNum = this.getChildCount();
        for(int i=0;i<childNum;i++){
            View view = this.getChildAt(i);
            // Children with no stored box are left unplaced.
            Position pos = (Position)positions.get(view);
            if(pos!=null){
                view.layout(pos.left, pos.top, pos.right, pos.bottom);  //在这里给组件赋值了大小
            }
        }
    }

    /**
     * Recursively gives the left edge of child current when it is inThisLineIndex places into its
     * row: left padding plus each earlier row child's width plus 8 px. For the second child after
     * a 90 px first child, that is paddingLeft + 98.
     */
    public int getPosition(int inThisLineIndex,int current){
        if(inThisLineIndex>0){
            return getPosition(inThisLineIndex -1 ,current-1) + this.getChildAt(current-1).getMeasuredWidth() + 8; //没办法"padding"为8
        } else {
            return this.getPaddingLeft();
        }
    }

    private class Position{
        int left;
        int top;
        int right;
        int bottom;
    }
}
