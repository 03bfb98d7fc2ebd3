/*
 * Declares the tab indicator contract, a selection callback that receives both the new and the
 * previous position, and an adapter that runs its registered observers when its data changes.
 */
package com.huawei.it.ilearning.libray.widget.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab指示器：适配器提供各Tab的View，选中Tab时回调监听
 */
public interface Indicator {

    /**
     * 选中Tab：select 为新选中的位置，preSelect 为之前的位置
     */
    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    /**
     * Tab适配器，数据变化后调用 notifyDataSetChanged 重建Tab
     */
    abstract class IndicatorAdapter {

        private final List<Runnable> observers = new ArrayList<Runnable>();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public abstract int getCount();

        public void notifyDataSetChanged() {
            // Iterates over a copy, so an observer that registers or unregisters during
            // notification causes no ConcurrentModificationException.
            for (Runnable observer : new ArrayList<Runnable>(observers)) {
                observer.run();
            }
        }

        /**
         * Package-private, so only indicator views in this package can attach. The list accepts
         * the same observer twice, and it then runs twice.
         */
        void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        void unregisterObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
