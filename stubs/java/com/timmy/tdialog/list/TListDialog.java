// Stand-in for TDialog's com.timmy.tdialog.list.TListDialog: a TDialog showing a list and reporting the tapped row.
package com.timmy.tdialog.list;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.base.TBaseAdapter;

public class TListDialog extends TDialog {
    private TBaseAdapter<?> adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        return list;
    }

    public static class Builder extends TDialog.Builder {
        public Builder(FragmentManager fragmentManager) {
            super(fragmentManager, new TListDialog());
        }

        @Override
        public Builder setGravity(int gravity) {
            super.setGravity(gravity);
            return this;
        }

        @Override
        public Builder setScreenWidthAspect(Context context, float aspect) {
            super.setScreenWidthAspect(context, aspect);
            return this;
        }

        @Override
        public Builder setScreenHeightAspect(Context context, float aspect) {
            super.setScreenHeightAspect(context, aspect);
            return this;
        }

        public Builder setAdapter(TBaseAdapter<?> adapter) {
            ((TListDialog) dialog).adapter = adapter;
            adapter.setTDialog(dialog);
            return this;
        }

        /**
         * The listener goes straight onto the adapter already stored, so setAdapter must come
         * first; the library's builder keeps the listener and attaches it when the dialog binds
         * its list.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> Builder setOnAdapterItemClickListener(TBaseAdapter.OnAdapterItemClickListener<T> listener) {
            ((TBaseAdapter) ((TListDialog) dialog).adapter).setOnAdapterItemClickListener(listener);
            return this;
        }
    }
}
