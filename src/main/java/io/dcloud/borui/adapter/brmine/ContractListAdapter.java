/*
 * Binds contract beans to rows whose state label and color follow sign_state. Taps are passed to
 * an optional listener with the position the row holds at tap time.
 */
package io.dcloud.borui.adapter.brmine;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.borui.R;
import io.dcloud.borui.bean.ContractBean;

import java.util.List;

/**
 * 我的合同: one row per contract with its class, signer and signing state. A tap is handed to the
 * screen, which asks for the contract file.
 */
public class ContractListAdapter extends RecyclerView.Adapter {

    private Activity mContext;
    private List<ContractBean.DataList> list;
    private String param;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void OnItemClicks(View view, int position);
    }

    public ContractListAdapter(Activity mContext, List<ContractBean.DataList> list, String param) {
        this.mContext = mContext;
        this.list = list;
        this.param = param;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract, parent, false);
        return new HandViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        HandViewHolder holder = (HandViewHolder) holder1;
        ContractBean.DataList bean = list.get(position);
        holder.contract_name.setText(bean.getClass_name());
        // Name and phone are joined with two spaces after the 签署人 label.
        holder.contract_user.setText("签署人：" + bean.getUser_name() + "  " + bean.getUser_phone());
        // 1 waits for the student's signature, 5 is being signed; the other states shown are signed.
        if (bean.getSign_state() == 1) {
            holder.contract_state.setText("待签署");
            // Each state sets its own color, because a reused holder keeps the color of its
            // previous row.
            holder.contract_state.setTextColor(mContext.getResources().getColor(R.color.my_orange));
        } else if (bean.getSign_state() == 5) {
            holder.contract_state.setText("签署中");
            holder.contract_state.setTextColor(mContext.getResources().getColor(R.color.databule));
        } else {
            holder.contract_state.setText("已签署");
            holder.contract_state.setTextColor(mContext.getResources().getColor(R.color.dataTextHint));
        }
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // getAdapterPosition gives the row's position at tap time. It can be
                // RecyclerView.NO_POSITION (-1) while the row is being removed, so the listener
                // must allow for it.
                mListener.OnItemClicks(v, holder.getAdapterPosition());
            }
        });
    }

    final class HandViewHolder extends RecyclerView.ViewHolder {
        TextView contract_name, contract_user, contract_state;

        public HandViewHolder(@NonNull View itemView) {
            super(itemView);
            contract_name = itemView.findViewById(R.id.contract_name);
            contract_user = itemView.findViewById(R.id.contract_user);
            contract_state = itemView.findViewById(R.id.contract_state);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
