/*
 * Shows a set of photo tiles in a RecyclerView built from listPath. Each ImgUrl is loaded from the
 * server host plus its text URL when that is set, and from its value URL otherwise. With
 * isShowAddBtn, position 0 is an add tile that opens PhotoUtils' camera dialog, and the other
 * tiles get a delete button. Without it, every tile is view-only. A delete asks for confirmation
 * through the host BaseActivity, then removes the entry from listPath and its server URL from
 * networkListPath.
 */
package com.rensarel.szcrm.adapter.advertising;


import com.rensarel.szcrm.utils.APIConstant;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.szcrm.R;
import com.rensarel.szcrm.base.BaseActivity;
import com.rensarel.szcrm.bean.customer_information.ImgUrl;
import com.rensarel.szcrm.utils.PhotoUtils;
import com.rensarel.szcrm.utils.ToastUtil;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder>{
    private Context context;
    private ArrayList<ImgUrl> listPath;
    private   ArrayList<String> networkListPath;//网络图片地址
    private boolean isShowAddBtn;

    public PhotoAdapter(Context context, ArrayList<ImgUrl> listPath, ArrayList<String> networkListPath, boolean isShowAddBtn) {
        this.context = context;
        this.listPath = listPath;
        this.networkListPath = networkListPath;
        // The add tile's camera dialog goes through this PhotoUtils instance.
        photoUtils = new PhotoUtils(context);
        this.isShowAddBtn = isShowAddBtn;
    }

    public PhotoAdapter(Context context, ArrayList<ImgUrl> listPath, ArrayList<String> networkListPath, boolean isShowAddBtn, PhotoUtils photoUtils) {
        this.context = context;
        // This overload keeps the caller's PhotoUtils in the field.
        this.photoUtils = photoUtils;
        this.listPath = listPath;
        this.networkListPath = networkListPath;
        photoUtils =new PhotoUtils(context);
        this.isShowAddBtn = isShowAddBtn;
    }

    @Override
    public int getItemCount() {
        return listPath !=null? listPath.size():0;
    }
    /**
     * With the add tile enabled, listPath also holds the tile itself, so the list is full at
     * maxNumber + 1 entries.
     */
    private int maxNumber =6;//最多添加6张图片
    PhotoUtils photoUtils=null;
    @Override
    public PhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pick,parent,false);

        ViewHolder viewHolder =new ViewHolder(view);
        // Views are looked up once per holder, when it is created, instead of on every bind.
        viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.image);
        viewHolder.imageButton = (ImageButton) view.findViewById(R.id.delete);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PhotoAdapter.ViewHolder holder, final int position) {
        if (isShowAddBtn){

            // In add mode the first listPath entry is always drawn as the add icon, and its URLs
            // are never loaded.
            if (position == 0){
                Glide.with(context).load(R.mipmap.img_addpicture).into(holder.imageView);
            }else{
                if(!TextUtils.isEmpty(listPath.get(position).getTextUrl())){
                    // A non-empty text URL is treated as a path on RENSAREL_HOST. Otherwise the
                    // value URL is passed to Glide unchanged.
                    Glide.with(context).load(APIConstant.RENSAREL_HOST+listPath.get(position).getTextUrl()).into(holder.imageView);
                }else{
                    Glide.with(context).load(listPath.get(position).getValueUrl()).into(holder.imageView);
                }
            }
        }else {
            if(!TextUtils.isEmpty(listPath.get(position).getTextUrl())){
                Glide.with(context).load(APIConstant.RENSAREL_HOST+listPath.get(position).getTextUrl()).into(holder.imageView);
            }else{
                Glide.with(context).load(listPath.get(position).getValueUrl()).into(holder.imageView);
            }
        }

        // The dialog call casts the context, so the adapter has to be created with a BaseActivity.
        holder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity)context).showTipsTitleAndBtnDialog(context.getString(R.string.prompt),
                         context.getString(R.string.really_want_to_delete),
                         context.getString(R.string.ok), true, null, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The deleted photo's server URL is removed by value, since new
                                // local photos shift the positions of listPath.
                                if (networkListPath.contains(listPath.get(position).getTextUrl())) {
                                    networkListPath.remove(listPath.get(position).getTextUrl());
                                }
                                listPath.remove(position);
                                // Rebinding every tile replaces their listeners, so the remaining
                                // tiles capture their shifted positions.
                                notifyDataSetChanged();
                            }
                 });

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowAddBtn){
                    if (position == 0){
                        // Example: the add tile plus 6 photos makes 7 entries, so the limit toast
                        // shows and no dialog opens.
                        if(listPath.size()>=maxNumber + 1){
                            ToastUtil.showToastMessageString(context, "最多添加" + maxNumber + "张图片,可删除后重新添加", 0);
                        }else{
                            // Example: with 3 entries the toast reports 7 − 3 = 4, and the camera
                            // dialog is allowed 4 more photos. With only the add tile (size 1)
                            // there is no toast, and the dialog gets 6.
                            if(listPath.size() > 1 && listPath.size() < maxNumber + 1){
                                ToastUtil.showToastMessageString(context, context.getString(R.string.you_can_add_up_to_photos_yet, (7- listPath.size())), 0);
                            }
                            photoUtils.showCameraDialog(maxNumber + 1 - listPath.size());

                        }
                    }

                }

            }
        });

        if (isShowAddBtn){
            // The delete button is hidden on the add tile and on every tile in view-only mode.
            if (position == 0){
                holder.imageButton.setVisibility(View.GONE);
            }else{
                holder.imageButton.setVisibility(View.VISIBLE);
            }
        }else {
            holder.imageButton.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        ImageButton imageButton;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
