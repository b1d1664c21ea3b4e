/*
 * Backs a list of shared workout posts with one row per share. Each row is rebuilt in getView from
 * three flat lists (shares, comments and praise records), matched to the share by share id. Data
 * enters through the constructor, appendInfo, addComment and updatePraise, and every mutator calls
 * notifyDataSetChanged. Row buttons get small listener objects that read the adapter's
 * package-private context, userId, callback and popup fields. Most of them forward user actions to
 * the ShareActionListener set with setCallback. The copy listeners share the single popup field,
 * so only one copy popup is open at a time.
 */
package com.zalvelio.sportwatch.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvelio.sportwatch.R;
import com.zalvelio.sportwatch.dialog.DateFormatUtils;
import com.zalvelio.sportwatch.dialog.DecimalFormatUtils;
import com.zalvelio.sportwatch.dialog.ResourceUtil;
import com.zalvelio.sportwatch.entity.StepCount;
import com.zalvelio.sportwatch.http.util.JsonUtils;
import com.zalvelio.sportwatch.ui.run.CommentInfo;
import com.zalvelio.sportwatch.ui.run.Comments;
import com.zalvelio.sportwatch.ui.run.MyCommentView;
import com.zalvelio.sportwatch.ui.run.Praise;
import com.zalvelio.sportwatch.ui.run.Shares;
import com.cyrorio.lib.view.SmartImageView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class CommentListAdapter extends BaseAdapter {

	/**
	 * Only this list decides the row count. Comments and praises are looked up per row by share
	 * id, so entries whose share is not in this list are kept but never shown.
	 */
	private List<Shares> shares = new ArrayList<Shares>();
	private List<Comments> comments = new ArrayList<Comments>();
	private List<Praise> praises = new ArrayList<Praise>();
	Context context;
	String userId;
	/**
	 * This stays null until setCallback is called; every listener checks it and ignores taps while
	 * it is unset.
	 */
	ShareActionListener callback;
	/**
	 * This holds the one open copy popup. Each long-click listener replaces it, and
	 * CopyClickListener dismisses it after copying.
	 */
	PopupWindow popup = null;

	/**
	 * The three lists of info must be non-null, and empty ones are skipped. Items are added into
	 * the adapter's own lists, so later adding to or removing from info's lists does not change
	 * the rows.
	 */
	public CommentListAdapter(Context context, CommentInfo info, String userId) {
		this.context = context;
		this.userId = userId;
		if (info.getShares().size() > 0) {
			this.shares.addAll(info.getShares());
		}
		if (info.getComments().size() > 0) {
			this.comments.addAll(info.getComments());
		}
		if (info.getPraise().size() > 0) {
			this.praises.addAll(info.getPraise());
		}
	}

	public final void setCallback(ShareActionListener callback) {
		this.callback = callback;
	}

	// 添加数据刷新视图
	public final void appendInfo(CommentInfo info) {

		// Items are appended with no duplicate check, so loading the same page twice shows each
		// share twice.
		if (info.getShares().size() > 0) {
			this.shares.addAll(info.getShares());
		}
		if (info.getComments().size() > 0) {
			this.comments.addAll(info.getComments());
		}
		if (info.getPraise().size() > 0) {
			this.praises.addAll(info.getPraise());
		}
		notifyDataSetChanged();
	}

	// 清除所有数据刷新视图
	public final void clearItems() {
		this.shares.clear();
		this.comments.clear();
		this.praises.clear();
		notifyDataSetChanged();
	}

	// 向list中添加Comment中
	public final void addComment(Comments comment) {
		// The comment goes to the end of the list, so getView shows it after the share's earlier
		// comments.
		comments.add(comment);
		notifyDataSetChanged();
	}

	// 取消或添加赞刷新视图
	public final void updatePraise(int shareId, String loginId,
			String praiseAuthor, Praise praise, boolean isPraise) {

		// When adding, praise is the share's existing record, or null if it has none. Null creates
		// a fresh record with count 1 and this user as the only name and id.
		if (isPraise) { // 添加赞
			if (praise == null) {
				Praise addPraise = new Praise();
				String[] nameList;
				String[] idList;
				addPraise.setNum(1);
				addPraise.setShareId(shareId);
				addPraise.setPraise("");
				nameList = new String[] { praiseAuthor };
				addPraise.setNameList(nameList);
				idList = new String[] { loginId };
				addPraise.setIdList(idList);
				praises.add(addPraise);
			} else {
				// The new praiser is put at index 0 of both arrays, so names read newest first and
				// the id and name arrays stay aligned. For example, ids ["a","b"] with loginId "c"
				// become ["c","a","b"].
				praise.setNum(praise.getNum() + 1);
				String[] idList = praise.getIdList();
				int newIdlength;
				String[] newIdlist;
				if (idList == null || idList.length == 0) {
					newIdlist = new String[] { loginId };
				} else {
					newIdlength = idList.length + 1;
					newIdlist = new String[newIdlength];
					newIdlist[0] = loginId;
					System.arraycopy(idList, 0, newIdlist, 1, idList.length);
				}
				praise.setIdList(newIdlist);
				String[] nameList = praise.getNameList();
				int newNamelength;
				String[] newNameList;
				if (nameList == null || nameList.length == 0) {
					newNameList = new String[] { praiseAuthor };
				} else {
					newNamelength = nameList.length + 1;
					newNameList = new String[newNamelength];
					newNameList[0] = praiseAuthor;
					System.arraycopy(nameList, 0, newNameList, 1,
							nameList.length);
				}
				praise.setNameList(newNameList);
			}
		} else { // 取消赞
			// Cancelling needs a non-null praise. A count above 1 only drops this user's entry; a
			// count of 1 or less removes the whole record.
			if (praise.getNum() > 1) {
				praise.setNum(praise.getNum() - 1);
				String[] idList = praise.getIdList();

				// The new arrays are exactly one shorter, so loginId is expected exactly once in
				// idList, and nameList must be the same length. For example, ids ["c","a","b"]
				// with names ["C","A","B"], after removing "a", become ["c","b"] and ["C","B"].
				String[] newIdlist = new String[idList.length - 1];
				String[] nameList = praise.getNameList();

				String[] newNameList = new String[nameList.length - 1];

				int j = 0;
				for (int i = 0, length = idList.length; i < length; i++) {
					if (!(idList[i].equals(loginId))) {
						newIdlist[j] = idList[i];
						// The name is kept or dropped by the same index as its id, which relies on
						// the two arrays staying aligned.
						newNameList[j] = nameList[i];
						j++;
					}
				}
				praise.setIdList(newIdlist);
				praise.setNameList(newNameList);
			} else {
				// The record may also sit in the fragment's cached page, which drops it at count 0
				praise.setNum(0);
				this.praises.remove(praise);
			}
		}
		notifyDataSetChanged();
	}

	// 刷新删除share后视图信息
	public final void removeShare(Shares shares) {
		this.shares.remove(shares);
		notifyDataSetChanged();
	}

	// 刷新删除Comment后视图信息
	public final void removeComment(Comments comment) {
		this.comments.remove(comment);
		notifyDataSetChanged();

	}

	@Override
	public final int getCount() {
		// There is one row per share; comments and praises never add rows of their own.
		return shares.size();
	}

	/**
	 * 日期处理：刚刚（小于1分钟）、几分钟前（~59分钟）、几小时前（~23小时）、几天前（23小时后）
	 */
	private String formatTime(String shareTime) {
		// shareTime is parsed as yyyyMMddHHmmss, and the largest whole unit above zero is shown.
		// For example, 2 h 59 min ago gives mins 179, hours 2 and days 0, so it shows "2" plus
		// hour_before. Under a minute, or a time in the future, shows alittle_time. If the text
		// cannot be parsed, the day_now default is kept.
		String beforeTime = ResourceUtil.getString(context,R.string.day_now);
		try {
			Date date = DateFormatUtils.newDateFormat(
					"yyyyMMddHHmmss").parse(
					shareTime);
			// The age is measured in milliseconds against the device clock, and each integer
			// division below truncates toward zero.
			long time = Calendar.getInstance().getTimeInMillis()
					- date.getTime();
			long mins = time / (60 * 1000);
			long hours = time / (60 * 60 * 1000);
			long days = time / (24 * 60 * 60 * 1000);
			if (days > 0) {
				beforeTime = days + ResourceUtil.getString(context,R.string.day_before);
			} else if (hours > 0) {
				beforeTime = hours + ResourceUtil.getString(context,R.string.hour_before);
			} else if (mins > 0) {
				beforeTime = mins + ResourceUtil.getString(context,R.string.min_before);
			} else {
				beforeTime = ResourceUtil.getString(context,R.string.alittle_time);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return beforeTime;
	}

	@Override
	public final Object getItem(int position) {
		return shares.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is simply the position, so it changes when items before it are removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ShareViewHolder holder;
		// The row layout is inflated only for a new view; its child views are cached in a
		// ShareViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_comment_group_item, null);
			SmartImageView avaturView = (SmartImageView) convertView
					.findViewById(R.id.icon);
			TextView nameView = (TextView) convertView
					.findViewById(R.id.author);
			TextView remarkView = (TextView) convertView
					.findViewById(R.id.comment_title);

			TextView stepCountView = (TextView) convertView
					.findViewById(R.id.output_step);// 走路步数
			TextView distanceView = (TextView) convertView
					.findViewById(R.id.output_distance);// 走路的距离
			TextView calorieView = (TextView) convertView
					.findViewById(R.id.output_calorie);// 走路所消耗的热量
			TextView minutesView = (TextView) convertView
					.findViewById(R.id.output_time);// 走路所耗时间
			TextView shareTimeView = (TextView) convertView
					.findViewById(R.id.print_time);
			TextView deleteView = (TextView) convertView
					.findViewById(R.id.del_tv);
			TextView praiseCountView = (TextView) convertView
					.findViewById(R.id.praise_num);
			ImageView praiseIconView = (ImageView) convertView
					.findViewById(R.id.praise_iv);
			TextView commentCountView = (TextView) convertView
					.findViewById(R.id.comment_num);
			TextView praiserNamesView = (TextView) convertView
					.findViewById(R.id.praise_author);
			MyCommentView commentView = (MyCommentView) convertView
					.findViewById(R.id.comment_content);
			LinearLayout stepShareLayout = (LinearLayout) convertView
					.findViewById(R.id.step_num_layout);
			LinearLayout praiseLayout = (LinearLayout) convertView
					.findViewById(R.id.praise_layout);
			holder = new ShareViewHolder(this);
			holder.praiseButtonLayout = (LinearLayout) convertView.findViewById(R.id.praise_click_parent);
			holder.commentButtonLayout = (LinearLayout) convertView.findViewById(R.id.comment_click_parent);

			holder.avaturView = avaturView;
			holder.nameView = nameView;
			holder.remarkView = remarkView;
			holder.stepCountView = stepCountView;
			holder.distanceView = distanceView;
			holder.deleteView = deleteView;
			holder.calorieView = calorieView;
			holder.minutesView = minutesView;
			holder.shareTimeView = shareTimeView;

			holder.praiseCountView = praiseCountView;
			holder.praiseIconView = praiseIconView;

			holder.commentCountView = commentCountView;
			holder.praiserNamesView = praiserNamesView;
			holder.commentView = commentView;

			holder.stepShareLayout = stepShareLayout;
			holder.praiseLayout = praiseLayout;

			convertView.setTag(holder);
		} else {
			holder = (ShareViewHolder) convertView.getTag();
		}
		// A recycled row still shows the previous share's state. So every optional part is hidden,
		// the delete listener is cleared, old comments are removed and the praise icon and colour
		// are reset before this share is applied. Without this, a row could show another share's
		// comments or delete button.
		holder.commentView.setVisibility(View.GONE);
		holder.praiserNamesView.setVisibility(View.GONE);
		holder.stepShareLayout.setVisibility(View.GONE);
		holder.praiseLayout.setVisibility(View.GONE);
		holder.deleteView.setVisibility(View.GONE);
		holder.deleteView.setOnClickListener(null);
		holder.commentView.delAllComment();
		holder.commentCountView.setVisibility(View.INVISIBLE);
		holder.praiseCountView.setVisibility(View.INVISIBLE);
		holder.praiseIconView.setImageResource(R.drawable.gruop_post_praise);
		holder.praiseCountView.setTextColor(context.getResources().getColor(
				R.color.praise_default_color));
		holder.share = null;
		holder.praise = null;

		final Shares share = shares.get(position);
		holder.avaturView.loadAvatar(share.getLoginId());
		holder.share = share;

		// The delete label is shown only on shares whose loginId equals the current user; loginId
		// must be non-null for this check.
		if (share.getLoginId().equals(userId)) {
			holder.deleteView.setVisibility(View.VISIBLE);
			holder.deleteView.setOnClickListener(new ShareDeleteListener(this, share));
		}

		// The share content is JSON for a step summary. If it is empty, does not parse, or has no
		// total step count, the step area stays hidden.
		if (!TextUtils.isEmpty(share.getContent())) {
			StepCount sc = JsonUtils.toObject(share.getContent(),
					StepCount.class);
			if (sc != null && sc.getTotalStep() != null) {
				holder.stepShareLayout.setVisibility(View.VISIBLE);

				holder.stepShareLayout.setOnClickListener(new StepDetailClickListener(this, sc, share));
				float distance = 0;
				if (sc.getTotalMetre() != null) {
					// Metres are converted to kilometres. For example, 2350 m gives 2.35F, which
					// is then passed to formatOneDecimal; any fractional metres are dropped by
					// intValue first.
					distance = sc.getTotalMetre().intValue() / 1000.0F;
				}
				holder.stepCountView.setText(String.valueOf(sc.getTotalStep()));
				holder.calorieView.setText(String.valueOf(sc.getTotalKcal()));
				holder.distanceView.setText(DecimalFormatUtils
						.formatOneDecimal(distance));
				holder.minutesView.setText(String.valueOf(sc.getTotalMinute()));

			}

		}

		holder.nameView.setText(share.getNickName());
		if (TextUtils.isEmpty(share.getRemark())) { // 运动感言
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			final String remark = share.getRemark();
			holder.remarkView.setText(remark);
			holder.remarkView
					.setOnLongClickListener(new ShareCopyLongClickListener(this, remark));

		}
		holder.shareTimeView.setText(formatTime(share.getShareTime()));

		// The first praise record for this share with a count above zero is used, and the loop
		// then stops; records with count 0 are skipped.
		if (praises != null && praises.size() > 0) {

			for (int i = 0, len = praises.size(); i < len; i++) {
				Praise tempPraise = praises.get(i);
				if (tempPraise.getShareId() == share.getId()) {
					if (tempPraise.getNum() > 0) {

						holder.praiseLayout.setVisibility(View.VISIBLE);
						StringBuffer authorName = new StringBuffer();
						// Names are joined with "、", so ["C","A"] becomes "C、A" with no trailing
						// separator.
						for (int d = 0, length = tempPraise.getNameList().length; d < length; d++) {
							authorName.append(tempPraise.getNameList()[d]);
							if (d != length - 1) {
								authorName.append("、");
							}
						}
						holder.praiserNamesView.setVisibility(View.VISIBLE);
						holder.praiserNamesView.setText(authorName);
						holder.praiserNamesView.setTextColor(context
								.getResources().getColor(R.color.ezon_red));
						holder.praiseCountView.setText(String.valueOf(tempPraise
								.getNum()));
						holder.praiseCountView.setVisibility(View.VISIBLE);
						// The record is saved on the holder for the praise button below, so that
						// button gets null when this share has no record with a positive count.
						holder.praise = tempPraise;
						String[] idList = tempPraise.getIdList();
						boolean isPraised = false;
						// The count and icon turn red only when the current user's id is in the
						// record's id list.
						if (idList != null) {
							for (int j = 0; j < idList.length; j++) {
								if (idList[j].equals(userId)) {
									isPraised = true;
									break;
								}
							}
						}
						if (isPraised) {
							holder.praiseCountView.setTextColor(context
									.getResources().getColor(R.color.ezon_red));
							holder.praiseIconView
									.setImageResource(R.drawable.gruop_post_praise_red);
						} else {
							holder.praiseCountView.setTextColor(context
									.getResources().getColor(
											R.color.praise_default_color));
						}
						break;
					}
				}
			}
		}
		if (comments != null && comments.size() > 0) {
			// Unlike the praise loop, this one has no break: every comment for the share is
			// appended, in list order.
			for (int i = 0, len = comments.size(); i < len; i++) {
				final Comments comment = comments.get(i);
				if (comment.getShareId() == share.getId()) {
					View.OnClickListener onClickListener;
					// Tapping your own comment offers deletion, and tapping anyone else's opens a
					// reply to it.
					if (comment.getLoginId().equals(userId)) {
						onClickListener = new CommentDeleteClickListener(this, comment, share);
					} else {
						onClickListener = new CommentReplyClickListener(this, share, comment, position);
					}
					holder.praiseLayout.setVisibility(View.VISIBLE);
					holder.commentView.setVisibility(View.VISIBLE);
					holder.commentCountView.setVisibility(View.VISIBLE);

					StringBuffer authorBuffer = new StringBuffer();
					authorBuffer.append(comment.getNickName());
					// preLen covers the commenter's name. For a reply, start marks where the
					// target's name begins after the inserted reply word. For example, "Ann"
					// replying to "Bob" gives coloured ranges 0–3 and start to start+3.
					int preLen = comment.getNickName().length();
					int nextLen = 0;
					int start = -1;
					if (!TextUtils.isEmpty(comment.getRetNickName())) {
						authorBuffer.append(" "+ResourceUtil.getString(context, R.string.revert)+" ");
						String retNickName = comment.getRetNickName();
						start = authorBuffer.length();
						nextLen = retNickName.length();
						authorBuffer.append(retNickName);
					}
					// The full-width colon separates the names from the comment text.
					authorBuffer.append("：").append(comment.getContent());
					SpannableStringBuilder ssb = new SpannableStringBuilder(authorBuffer);
					ssb.setSpan(new ForegroundColorSpan(ResourceUtil.getNameColor(context)), 0,preLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (start != -1) {
						ssb.setSpan(new ForegroundColorSpan(ResourceUtil.getNameColor(context)), start, start + nextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					String content = comment.getContent();
					// Only the comment body is copied, not the name prefix.
					View.OnLongClickListener onLongClickListener = new CommentCopyLongClickListener(this, content);
					holder.commentView.addComment(ssb, onClickListener, onLongClickListener);
					// The count is refreshed after each added comment, from the comment view's
					// current child count.
					holder.commentCountView.setText(String.valueOf(holder.commentView.getChildCount()));
				}
			}
		}

		holder.commentButtonLayout.setOnClickListener(new ShareClickListener(this, share, position));

		// holder.praise is final for this row at this point, so the listener gets the matched
		// record, or null if there was none.
		holder.praiseButtonLayout.setOnClickListener(new PraiseClickListener(this, share, holder.praise));

		return convertView;
	}

}
