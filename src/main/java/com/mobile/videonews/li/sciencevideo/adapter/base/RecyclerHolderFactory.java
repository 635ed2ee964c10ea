/*
 * Maps integer card types to RecyclerView holders and binds ItemDataBean items into them, for
 * adapters built on BaseRecyclerAdapter such as PlayRecyclerAdapter. createHolder picks a holder
 * class by card type and wires the adapter's item click listener into it. bindHolder later
 * recognises the holder by its class with instanceof and calls that class's bind method with the
 * item. Because binding is keyed on class rather than card type, two card types that create the
 * same holder class share one bind path. A card type added to createHolder also needs a matching
 * branch in bindHolder, or its holder is never bound.
 */
package com.mobile.videonews.li.sciencevideo.adapter.base;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.videonews.li.sciencevideo.adapter.collection.CollectionContHolder;
import com.mobile.videonews.li.sciencevideo.adapter.collection.CollectionHorHolder;
import com.mobile.videonews.li.sciencevideo.adapter.collection.CollectionTagHolder;
import com.mobile.videonews.li.sciencevideo.adapter.comment.ListCommentHolder;
import com.mobile.videonews.li.sciencevideo.adapter.comment.ListRefreshHolder;
import com.mobile.videonews.li.sciencevideo.adapter.comment.ListReplyHolder;
import com.mobile.videonews.li.sciencevideo.adapter.detail.holder.ActivityPicHolder;
import com.mobile.videonews.li.sciencevideo.adapter.detail.holder.PlayTagHolder;
import com.mobile.videonews.li.sciencevideo.adapter.knowledge.KnowledgePointHolder;
import com.mobile.videonews.li.sciencevideo.adapter.main.MainContHolder;
import com.mobile.videonews.li.sciencevideo.adapter.main.MainIdeaNormalHolder2;
import com.mobile.videonews.li.sciencevideo.adapter.main.MainIdeaVideoHolder;
import com.mobile.videonews.li.sciencevideo.adapter.main.MainSearchHolder;
import com.mobile.videonews.li.sciencevideo.adapter.main.PicHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mainactive.ActiveCardHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CashMsgHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CashMsgTitleHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CollectInsideHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CommonHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CommonMineVideoHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CommonVideoCardHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.CommontOrPraiseHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.PushOrMsgHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointsAddressHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointsDetailHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointsEmptyAddressHolder;
import com.mobile.videonews.li.sciencevideo.adapter.mine.points.PointsExchangeRecoderHolder;
import com.mobile.videonews.li.sciencevideo.adapter.personal.SmallSquareContHolder;
import com.mobile.videonews.li.sciencevideo.adapter.personal.TextHolder;
import com.mobile.videonews.li.sciencevideo.adapter.search.SearchInsideHolder;
import com.mobile.videonews.li.sciencevideo.adapter.tabselect.SelectListVoteHolder;
import com.mobile.videonews.li.sciencevideo.adapter.tabselect.SelectTopicInsideHolder;
import com.mobile.videonews.li.sciencevideo.bean.ItemDataBean;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerAdapter;
import com.mobile.videonews.li.sdk.adapter.base.BaseRecyclerHolder;
import com.mobile.videonews.li.sdk.adapter.base.DefaultRecyclerHolder;
import com.mobile.videonews.li.sdk.util.ScreenUtils;

import java.util.List;

/**
 * Holds no state; every method is static and works only on the adapter and holder it is given.
 */
public class RecyclerHolderFactory {

    /**
     * Some holders are built from the parent ViewGroup and some only from its Context; types 8 and
     * 401 also receive the adapter itself.
     */
    public static RecyclerView.ViewHolder createHolder(
            BaseRecyclerAdapter adapter,
            ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        // Case values must match what items return from getCardType, since PlayRecyclerAdapter
        // passes that value through unchanged as the view type.
        switch (type) {
            case 2:
                // Type 2 is the plain empty state and type 20 is the retry placeholder; both
                // inflate the same item_no_data layout.
                holder = NoDataHolder.create(viewGroup);
                break;
            case 3:
                holder = MainSearchHolder.create(viewGroup.getContext());
                break;
            case 4:
                // Types 4 and 1007 both produce SmallSquareContHolder and are bound through the
                // same branch. Type 4 uses createDefault, while 1007 passes false and an explicit
                // 137dp size.
                holder = SmallSquareContHolder.createDefault(viewGroup.getContext());
                break;
            case 5:
                // Types 5 and 17 both yield TextHolder, through createTitle and create
                // respectively, and share TextHolder's bindData.
                holder = TextHolder.createTitle(viewGroup.getContext());
                break;
            case 7:
                holder = PlayTagHolder.create(viewGroup);
                break;
            case 8:
                holder = CommonVideoCardHolder.create(viewGroup, adapter);
                break;
            case 10:
                holder = MainContHolder.create(viewGroup.getContext());
                break;
            case 11:
                holder = MainIdeaVideoHolder.create(viewGroup.getContext());
                break;
            case 15:
                holder = PicHolder.create(viewGroup.getContext());
                break;
            case 16:
                holder = MainIdeaNormalHolder2.create(viewGroup.getContext());
                break;
            case 17:
                holder = TextHolder.create(viewGroup.getContext());
                break;
            case 18:
                holder = ActivityPicHolder.create(viewGroup.getContext());
                break;
            case 20:
                holder = NoDataErrorHolder.create(viewGroup);
                break;
            case 301:
                holder = CommonHolder.create(viewGroup.getContext());
                break;
            case 303:
                holder = CommontOrPraiseHolder.create(viewGroup.getContext());
                break;
            case 304:
                holder = PushOrMsgHolder.create(viewGroup.getContext());
                break;
            case 401:
                holder = CommonMineVideoHolder.create(viewGroup, adapter);
                break;
            case 403:
                holder = ActiveCardHolder.create(viewGroup);
                break;
            case 405:
                holder = CollectInsideHolder.create(viewGroup);
                break;
            case 406:
                holder = SelectTopicInsideHolder.create(viewGroup);
                break;
            case 407:
                holder = CashMsgHolder.create(viewGroup.getContext());
                break;
            case 501:
                holder = KnowledgePointHolder.create(viewGroup.getContext());
                break;
            case 1006:
                holder = CollectionHorHolder.create(viewGroup.getContext());
                break;
            case 1007:
                holder = SmallSquareContHolder.create(viewGroup.getContext(), false, ScreenUtils.dp2px(137));
                break;
            case 1008:
                holder = CollectionContHolder.create(viewGroup.getContext());
                break;
            case 1009:
                holder = CollectionTagHolder.create(viewGroup.getContext());
                break;
            case 2001:
                holder = ListCommentHolder.create(viewGroup);
                break;
            case 2002:
                holder = ListReplyHolder.create(viewGroup);
                break;
            case 2003:
                holder = ListRefreshHolder.create(viewGroup);
                break;
            case 6001:
                holder = CashMsgTitleHolder.create(viewGroup.getContext());
                break;
            case 6002:
                holder = SelectListVoteHolder.create(viewGroup.getContext());
                break;
            case 30001:
                holder = PointsDetailHolder.create(viewGroup.getContext());
                break;
            case 30002:
                holder = PointsExchangeRecoderHolder.create(viewGroup.getContext());
                break;
            case 30003:
                holder = PointsAddressHolder.create(viewGroup.getContext());
                break;
            case 30004:
                holder = PointsEmptyAddressHolder.create(viewGroup.getContext());
                break;
            default:
                // Any unlisted type falls back to DefaultRecyclerHolder, including the 1 that
                // PlayRecyclerAdapter returns for items that are not ItemDataBean.
                holder = DefaultRecyclerHolder.create(viewGroup);
                break;
        }
        // The callback is set once at creation, not on each bind, so a holder keeps the listener
        // the adapter returned when the holder was created.
        if (holder instanceof BaseRecyclerHolder) {
            ((BaseRecyclerHolder) holder).setCallback(adapter.getItemClickListener());
        }
        return holder;
    }

    /**
     * Binds the item at position into an already created holder; items that are not ItemDataBean,
     * and holders that match no branch, are left untouched.
     */
    public static void bindHolder(
            BaseRecyclerAdapter adapter,
            RecyclerView.ViewHolder holder, int position) {

        if (adapter.getItem(position) instanceof ItemDataBean) {
            // Clears any click listener left on the item view by an earlier bind, since the view
            // may be recycled from another item.
            holder.itemView.setOnClickListener(null);
            ItemDataBean data = (ItemDataBean) adapter.getItem(position);
            // The first matching instanceof wins, so if one holder class extends another, the
            // subclass must be tested before its parent.
            if (holder instanceof MainContHolder) {
                ((MainContHolder) holder).bindData(data);
            } else if (holder instanceof CommonVideoCardHolder) {
                ((CommonVideoCardHolder) holder).bind(data);
            } else if (holder instanceof CommonHolder) {
                ((CommonHolder) holder).bind(data);
            } else if (holder instanceof PicHolder) {
                ((PicHolder) holder).bindData(data);
            } else if (holder instanceof MainIdeaVideoHolder) {
                ((MainIdeaVideoHolder) holder).bindData(data);
            } else if (holder instanceof MainIdeaNormalHolder2) {
                ((MainIdeaNormalHolder2) holder).bindData(data);
            } else if (holder instanceof CommontOrPraiseHolder) {
                ((CommontOrPraiseHolder) holder).bind(data);
            } else if (holder instanceof ActiveCardHolder) {
                ((ActiveCardHolder) holder).bind(data);
            } else if (holder instanceof KnowledgePointHolder) {
                ((KnowledgePointHolder) holder).bindData(data);
            } else if (holder instanceof TextHolder) {
                ((TextHolder) holder).bindData(data);
            } else if (holder instanceof NoDataHolder) {
                ((NoDataHolder) holder).bind(data);
            } else if (holder instanceof PushOrMsgHolder) {
                ((PushOrMsgHolder) holder).bind(data);
            } else if (holder instanceof CashMsgHolder) {
                ((CashMsgHolder) holder).bind(data);
            } else if (holder instanceof CashMsgTitleHolder) {
                ((CashMsgTitleHolder) holder).bind(data);
            } else if (holder instanceof SelectListVoteHolder) {
                ((SelectListVoteHolder) holder).bindData(data);
            } else if (holder instanceof ActivityPicHolder) {
                ((ActivityPicHolder) holder).bind(data);
            } else if (holder instanceof CommonMineVideoHolder) {
                ((CommonMineVideoHolder) holder).bind(data);
            } else if (holder instanceof PlayTagHolder) {
                ((PlayTagHolder) holder).bind(data);
            } else if (holder instanceof CollectInsideHolder) {
                ((CollectInsideHolder) holder).bind(data);
            } else if (holder instanceof SearchInsideHolder) {
                ((SearchInsideHolder) holder).bindData(data);
            } else if (holder instanceof SmallSquareContHolder) {
                ((SmallSquareContHolder) holder).bindData(data);
            } else if (holder instanceof SelectTopicInsideHolder) {
                ((SelectTopicInsideHolder) holder).bindData(data);
            } else if (holder instanceof NoDataErrorHolder) {
                ((NoDataErrorHolder) holder).bind(data);
            } else if (holder instanceof CollectionHorHolder) {
                ((CollectionHorHolder) holder).bindData(data);
            } else if (holder instanceof CollectionContHolder) {
                ((CollectionContHolder) holder).bindData(data);
            } else if (holder instanceof ListRefreshHolder) {
                ((ListRefreshHolder) holder).bindData(data);
            } else if (holder instanceof PointsDetailHolder) {
                ((PointsDetailHolder) holder).bind(data);
            } else if (holder instanceof PointsExchangeRecoderHolder) {
                ((PointsExchangeRecoderHolder) holder).bindData(data);
            } else if (holder instanceof PointsAddressHolder) {
                ((PointsAddressHolder) holder).bind(data);
            } else if (holder instanceof PointsEmptyAddressHolder) {
                ((PointsEmptyAddressHolder) holder).bindData(data);
            } else if (holder instanceof CollectionTagHolder) {
                ((CollectionTagHolder) holder).bindData(data);
            }
        }
    }

    /**
     * Handles updates sent with payloads. Only the first payload is read, and it must be a
     * non-null Integer, or the unboxing cast throws.
     */
    public static void bindPartial(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder,
                                   int position, List payloads) {
        int messageType = (int) payloads.get(0);
        if (messageType == 1) {
            if (adapter.getItem(position) instanceof ItemDataBean) {

            }
        }
    }
}
