/*
 * Builds ViewPager pages for saved cards. Page 0 is an "add new card" page, and every later page
 * shows cards[position - 1]. For each card page, the bank name, bank code, credit or debit label
 * and card scheme come from binDetails, looked up by the first six characters of the card number;
 * when no entry is found, the card's own fields are used instead. Bank logos and scheme images are
 * then loaded asynchronously. Taps call back into the listener, which must be a BankListFragment.
 * The selection highlight is only drawn when a page is built, and getItemPosition makes the pager
 * rebuild its pages.
 */
package payment.banklist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import payment.flow.util.CardUtils;
import sdk.payment.graphics.BitmapCallback;
import sdk.payment.ui.R;
import app.payment.ui.BankListFragment;
import sdk.payment.ui.view.util.KeyboardUtils;

import com.payumoney.core.entity.CardDetail;
import com.payumoney.core.response.BinDetail;
import com.payumoney.graphics.AssetDownloadManager;
import com.payumoney.graphics.AssetsHelper;
import com.payumoney.sdkui.ui.widgets.CustomDrawableTextView;

import java.util.HashMap;
import java.util.List;

public class SavedCardPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public interface CardSelectionListener {
    }

    public final int itemCount;
    public final List<CardDetail> cards;
    public LayoutInflater inflater;
    public Context context;
    public CardSelectionListener listener;
    /**
     * Keyed by a six-character prefix of the card number. It may be null, and instantiateItem
     * checks for that.
     */
    public HashMap<String, BinDetail> binDetails;
    /**
     * Page index of the last tapped card page, with -1 meaning none. Page indices are one above
     * card indices.
     */
    public int selectedPosition = -1;
    /**
     * Holds selectedPosition as it was just before the latest tap. Both values are passed to
     * onCardSelected.
     */
    public int previousPosition = -1;

    public SavedCardPagerAdapter(final Context context, List<CardDetail> cards, final HashMap<String, BinDetail> binDetails,
         CardSelectionListener listener) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.cards = cards;
        this.binDetails = binDetails;
        // For example, 2 saved cards give 3 pages. The count is taken once here, so adding to
        // cards later does not change getCount().
        itemCount = cards.size() + 1; // Add new Card view layout in the cards layout

    }

    /**
     * object is the view that instantiateItem added and returned for this page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.saved_card_item, container, false);
        RelativeLayout layRoot = view
                .findViewById(R.id.saved_card_highlighter_layout);
        LinearLayout layout = view.findViewById(R.id.layout_saved_item_add_new_card);
        RelativeLayout layoutInner = view
                .findViewById(R.id.saved_card_inner_layout);
        final View viewHighlighter = view
                .findViewById(R.id.highlight_view_saved_card);

        final TextView lblCardnum = (TextView) view
                .findViewById(R.id.card_cardNumber);
        final TextView lblBankName = (TextView) view
                .findViewById(R.id.card_bank_name);
        final TextView lblCardType = (TextView) view
                .findViewById(R.id.card_type);
        final ImageView imgBankLogo = (ImageView) view.findViewById(R.id.bank_logo);
        CustomDrawableTextView txtAddNew = (CustomDrawableTextView) view.findViewById(R.id.add_new_card);
        final ImageView lblCardImage = view
                .findViewById(R.id.card_cardType_image);

        // The page index is stored as a tag on the root layout.
        layRoot.setTag(position);

        // Every page gets an accent-coloured border on the highlighter. Each page is inflated
        // fresh, so the highlighter starts from the layout's default and is only ever made visible
        // below.
        viewHighlighter.setBackground(KeyboardUtils.createBorderDrawable(context, KeyboardUtils.getAccentColor(context), true, 1, 10, true));
        if (position == 0) {
            // Tapping the whole page or the "add new" text leads to the same onAddNewCardClicked
            // call on the listener, which is cast to BankListFragment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BankListFragment) listener).onAddNewCardClicked();
                }
            });

            txtAddNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BankListFragment) listener).onAddNewCardClicked();
                }
            });


            lblBankName.setText(context.getString(R.string.default_bank_name));

            // CID000 is the same code the card pages use when no issuing bank is known.
            AssetDownloadManager.getInstance().getBankBitmapByBankCode("CID000", new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // The context is cast to Activity, so a context that is not an Activity throws
                    // here. Because a bitmap can arrive after the activity has started finishing,
                    // the image is not set in that case.
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                        imgBankLogo.setImageDrawable(background);
                    }
                }

                @Override
                public void onRetrieved(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                        imgBankLogo.setImageDrawable(background);
                    }

                }

            });


            if(cards.size() != 0) {
                final CardDetail card = cards.get(position);
                lblBankName.setText(context.getString(R.string.default_bank_name));
                lblCardnum.setText(KeyboardUtils.formatCardNumber(card.getCardNumber(),
                        card.getCardBrand()));
                AssetDownloadManager.getInstance().getStaticImageBitmap(AssetsHelper.getCard(CardUtils.normalizeCardType(card.getCardBrand())),
                        new BitmapCallback() {

                            @Override
                            public void onLoaded(final Bitmap bitmap) {
                                if (!((Activity) context).isFinishing()) {
                                    BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                                    lblCardImage.setImageDrawable(background);
                                }
                            }

                            @Override
                            public void onRetrieved(final Bitmap bitmap) {
                                if (!((Activity) context).isFinishing()) {
                                    BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                                    lblCardImage.setImageDrawable(background);
                                }

                            }
                        });
            }

            // INVISIBLE rather than GONE, so the hidden card-details layout still takes its space
            // and the page keeps its size.
            layout.setVisibility(View.VISIBLE);
            layoutInner.setVisibility(View.INVISIBLE);
        } else {

            // For example, after a tap on page 2, selectedPosition is 2, and page 2 shows the
            // highlight the next time it is built.
            if (selectedPosition == position) {
                viewHighlighter.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The old value is saved before it is overwritten. Selecting page 1 and then
                    // tapping page 3 calls onCardSelected(3, 1).
                    previousPosition = selectedPosition;
                    selectedPosition = position;

                    ((BankListFragment) listener).onCardSelected(selectedPosition, previousPosition);

                }
            });

            final String bankCode;
            final String cardScheme;

            // Page 1 shows cards[0], and page n shows cards[n - 1].
            final CardDetail card = cards.get(position - 1);
            // A card number shorter than six characters throws StringIndexOutOfBoundsException
            // here.
            String bin = card.getCardNumber().substring(0, 6);


            String cardType = "";;

            // The BIN data is used only when the map exists and has an entry for this prefix;
            // otherwise the else branch falls back to the card's own type and brand.
            if (binDetails != null && binDetails.get(bin) != null) {

                // If the issuing bank is null, empty, or the text "null", the default name and
                // CID000 are used. Otherwise the issuing bank name is shown and also used as the
                // code for the logo lookup.
                if (binDetails.get(bin).getIssuingBank() == null || binDetails.get(bin).getIssuingBank().equalsIgnoreCase("null") || binDetails.get(bin).getIssuingBank().isEmpty()) {


                    lblBankName.setText(context.getString(R.string.default_bank_name));
                    bankCode = "CID000";

                } else {

                    lblBankName.setText(binDetails.get(bin).getIssuingBank());
                    bankCode = binDetails.get(bin).getIssuingBank();
                }
                // "cc" in any case gives the credit label, and any other category gives the debit
                // label.
                if (binDetails.get(bin).getCardCategory().equalsIgnoreCase("cc")) {
                    cardType = context.getResources()
                            .getString(R.string.payu_credit);
                } else {
                    cardType = context.getResources()
                            .getString(R.string.payu_debit);
                }

                // The scheme is taken from the BIN card type, unless that is null, empty, or
                // "null", in which case the card's brand is used.
                if (binDetails.get(bin).getCardType() == null || binDetails.get(bin).getCardType().equalsIgnoreCase("null") || binDetails.get(bin).getCardType().isEmpty()) {
                    cardScheme = card.getCardBrand();
                } else {
                    cardScheme = binDetails.get(bin).getCardType();
                }


            } else {
                lblBankName.setText(context.getString(R.string.default_bank_name));
                bankCode = "CID000";

                // Without BIN data, the card's own type decides between the credit and debit
                // labels, with "cc" meaning credit.
                if (card.getCardType().equalsIgnoreCase("cc")) {
                    cardType = context.getResources()
                            .getString(R.string.payu_credit);
                } else {
                    cardType = context.getResources()
                            .getString(R.string.payu_debit);
                }

                cardScheme = card.getCardBrand();
            }

            // The label is wrapped in parentheses.
            lblCardType.setText("(" + cardType + ")");

            // The number is formatted using the scheme chosen above, which can differ from the
            // card's own brand.
            lblCardnum.setText(KeyboardUtils.formatCardNumber(card.getCardNumber(),
                    cardScheme));


            // The bank logo is fetched by the code chosen above: either the issuing bank name or
            // CID000.
            AssetDownloadManager.getInstance().getBankBitmapByBankCode(bankCode, new BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                        imgBankLogo.setImageDrawable(background);
                    }
                }

                @Override
                public void onRetrieved(Bitmap bitmap) {
                    if (!((Activity) context).isFinishing()) {
                        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                        imgBankLogo.setImageDrawable(background);
                    }

                }

            });



            // The scheme is upper-cased and normalised before being used to pick the static
            // card-brand image.
            AssetDownloadManager.getInstance()
                    .getStaticImageBitmap(AssetsHelper.getCard(CardUtils.normalizeCardType(cardScheme.toUpperCase())),
                            new BitmapCallback() {

                                @Override
                                public void onLoaded(final Bitmap bitmap) {
                                    if (!((Activity) context).isFinishing()) {
                                        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                                        lblCardImage.setImageDrawable(background);
                                    }
                                }

                                @Override
                                public void onRetrieved(final Bitmap bitmap) {
                                    if (!((Activity) context).isFinishing()) {
                                        BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
                                        lblCardImage.setImageDrawable(background);
                                    }

                                }
                            });

            // Card pages are the reverse of page 0: the add-new layout is hidden but keeps its
            // space, and the card details are shown.
            layout.setVisibility(View.INVISIBLE);
            layoutInner.setVisibility(View.VISIBLE);
        }

        // The same view is added to the container and returned as the page key; isViewFromObject relies on this.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page matches only its own view, by identity, because instantiateItem uses the view itself as the
        // key.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page gets -2, so none is reported as unchanged. The highlight is set only in instantiateItem, so
        // a changed selectedPosition shows once pages are built again.
        return -2; // POSITION_NONE
    }

}
