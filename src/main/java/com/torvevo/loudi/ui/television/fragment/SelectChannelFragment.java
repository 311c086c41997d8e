/*
 * Lists the channels whose type matches the channel passed in the arguments and opens the live
 * detail screen for a tapped one. onViewCreated sets up the list and adapter, reads the required
 * "channel" argument and then requests all channels. The success callback parses the XML reply,
 * filters it by type and hands the result to the adapter.
 */
package com.torvevo.loudi.ui.television.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.MMSApi;
import com.torvevo.loudi.bean.Channel;
import com.torvevo.loudi.ui.base.BaseFragment;
import com.torvevo.loudi.ui.handler.OpenHandler;
import com.torvevo.loudi.ui.television.adapter.SelectChannelListAdapter;
import com.torvevo.loudi.utils.SAXParserUtils;
import com.torvevo.loudi.ui.xml.TVListXmlHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class SelectChannelFragment extends BaseFragment {
	@ViewInject(R.id.ultimate_recycler_view)
	private UltimateRecyclerView recyclerView;

	private int channel_type;

	private SelectChannelListAdapter adapter;
	/**
	 * Replaced with a new filtered list on each reply that parses to at least one channel.
	 */
	private List<Channel> channels;

	private LinearLayoutManager linearLayoutManager;
	private Channel channel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.common_recycler_view, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is attached before the request is sent, so the list is filled later from the
		// callback.
		linearLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(),
				LinearLayoutManager.VERTICAL, false, 300);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).build());
		channels = new ArrayList<Channel>();
		adapter = new SelectChannelListAdapter(getActivity());
		adapter.setOnClistener(new ListItemOnClickListener());
		recyclerView.setAdapter(adapter);
		// The argument must be present: its type is read at once and used as the filter.
		channel = (Channel) getArguments().getSerializable("channel");
		channel_type = channel.getChanneType();
		getChannelList();
	}
	

	private void getChannelList() {
		try {
			MMSApi.mobileGetChannels("1113161759", new Callback.CommonCallback<String>() {

				@Override
				public void onSuccess(String result) {
					try {
						// An empty reply leaves the adapter untouched. A reply that parses to no
						// channels still hands the adapter the list kept from before, which is
						// empty at first.
						if (!TextUtils.isEmpty(result)) {
							TVListXmlHandler handler = new TVListXmlHandler();
							SAXParserUtils.parser(handler, result);
							List<Channel> tvlivelist = handler.getChannelList();
							if (tvlivelist != null && tvlivelist.size() > 0) {
								channels = new ArrayList<Channel>();
								for (int i = 0; i < tvlivelist.size(); i++) {
									Channel channel = tvlivelist.get(i);
									// Keeps only channels whose type equals the argument channel's
									// type, in reply order.
									if (channel.getChanneType() == channel_type) {
										channels.add(channel);
									}
								}
							}

							adapter.setChannelList(channels);
							adapter.notifyDataSetChanged();

						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				// Errors and cancels leave the list as it is.
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public class ListItemOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Each row's view carries its Channel as the tag; only clicks on the content view open
			// the detail screen.
			Channel channel = (Channel) view.getTag();
			switch (view.getId()) {
			case R.id.content:
				OpenHandler.openLiveDetailActivity(getActivity(), channel);
				break;
			}

		}
	}
}
