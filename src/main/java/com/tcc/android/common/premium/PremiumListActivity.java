package com.tcc.android.common.premium;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.tcc.ui.BillingSetupListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.tcc.android.common.TCCActionBarActivity;
import com.tcc.android.common.TCCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import premium.PremiumOption;

import billing.task.PurchaseCheckTask;

/**
 * Activity per l'acquisto premium.
 */
public class PremiumListActivity extends TCCActionBarActivity implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {

    public static final int DEFAULT_OPTION_ID = 0;

    public SharedPreferences preferences;

    public CardView premiumCard;
    public CardView pricesCard;
    public RadioGroup optionGroup;
    public TextView statusText;
    public TextView titleText;
    public TextView priceText;
    public TextView periodText;
    public TextView trialText;
    public TextView savingsText;
    public TextView discountText;
    public ProgressBar progressBar;
    public Button buyButton;
    public Button manageButton;
    public Button restoreButton;

    /**
     * Maps each radio button id (0, 1, 2, …, boxed as Integer) to its option. getPremiumPurchase
     * looks up the checked id here, so the ids set in populateOptions and these keys must stay
     * equal.
     */
    public final HashMap optionMap = new HashMap();
    public final Handler handler = new Handler();

    /**
     * Operazioni iniziali.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Impostazioni layout globale
        setContentView(2131558605);

        // Impostazioni layout component toolbar
        initToolbar(savedInstanceState);

        // Titolo pagina
        String title = this.getResources().getString(2131951902);
        setToolbarTitle(title);

        // Ricerca componenti grafici
        progressBar = findViewById(2131362313);
        premiumCard = findViewById(2131361937);
        optionGroup = findViewById(2131362392);

        pricesCard = findViewById(2131362306);
        statusText = findViewById(2131362310);
        titleText = findViewById(2131362307);
        priceText = findViewById(2131362308);
        periodText = findViewById(2131362309);
        trialText = findViewById(2131362314);
        discountText = findViewById(2131362312);
        savingsText = findViewById(2131362311);

        buyButton = findViewById(2131361931);
        manageButton = findViewById(2131361930);
        restoreButton = findViewById(2131361932);

        // Impostazioni sul cambiamento delle preferenze
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Either premium key changing calls refreshPurchaseState again. The listener is removed in
        // onDestroy.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Recupero stato acquisto
        this.refreshPurchaseState();
    }

    /**
     * Ricarica menu.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Ricarica menu
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(2131689482, menu);
        return true;
    }

    /**
     * Sulla distruzione cancella il listener delle preferenze.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Rimuovi listener al cambiamento dell'opzione
        preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Gestione eventi del menu.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // ID elemento menu
        if (item.getItemId() == 2131362245) {
            // The action view may be null. restorePremiumPurchase does not read its argument.
            this.restorePremiumPurchase(item.getActionView());
        }
        // Gestione eventi menu
        return super.onOptionsItemSelected(item);
    }

    /**
     * Aggiornamento stato acquisto.
     */
    @Override
    public final void onSharedPreferenceChanged(android.content.SharedPreferences sharedPreferences, String key) {
        // Se la preferenza interessata è quella di acquisto premium
        if (key.equals("tccPreferenceIsPremium") || key.equals("tccPreferenceLastPremiumCheck")) {
            this.refreshPurchaseState();
        }
    }

    /**
     * Ripristino acquisto premium.
     */
    public void restorePremiumPurchase(View view) {
        // Controllo dati
        TCCApplication tccApplication = getTccApplication();
        // Without a billing client nothing changes on screen, so the restore button stays visible.
        if (tccApplication == null || tccApplication.billingClient == null) {
            return;
        }

        // Mostro il caricamento
        this.restoreButton.setVisibility(View.GONE);
        // Restore hidden with progress shown is the exact state refreshPurchaseState checks to
        // detect a restore in progress. If that restore finds no purchase, a toast is shown
        // instead of the restore button.
        this.progressBar.setVisibility(View.VISIBLE);

        // Richiesta degli acquisti in abbonamento
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        tccApplication.billingClient.queryPurchasesAsync(queryParams, new BillingSetupListener(tccApplication));
    }

    /**
     * Impostazione opzioni di acquisto.
     */
    public final void populateOptions(String productID, String offerID) {
        // Controllo dati
        Boolean productsFound = false;
        TCCApplication tccApplication = getTccApplication();
        // Products count as found only when params holds at least one entry. Otherwise the buy
        // button is disabled below.
        if (tccApplication != null && tccApplication.extraParams != null && !tccApplication.extraParams.isEmpty()) {
            // Oggetti trovati
            productsFound = true;
            // Se già avvalorata, pulisci le opzioni
            if (!optionMap.isEmpty()) {
                // A non-empty map means options were built before, so the old views are removed.
                // Ids restart at 0 below and overwrite map entries with the same id.
                this.optionGroup.removeAllViews();
            }
            // Lista temporanea
            ArrayList productList = new ArrayList();
            // Identificativo progressivo delle opzioni
            int optionId = 0;
            // Cerco i prodotti
            Iterator skuIterator = tccApplication.extraParams.entrySet().iterator();
            // Each entry adds one title view and then one radio button per offer that is not
            // skipped.
            while (skuIterator.hasNext()) {
                // Elemento iterato
                Map.Entry entry = (Map.Entry) skuIterator.next();
                // Impostazione layout
                View radioButtonLayout = View.inflate(this, 2131558608, null);
                TextView titleTextView = radioButtonLayout.findViewById(2131362386);
                // Titolo
                titleTextView.setText(((ProductDetails) entry.getValue()).getName());
                // Se provvisto di prodotti registrati, allora avvalorati
                Boolean productAlreadyRegistered = false;
                if (tccApplication.purchase != null) {
                    tccApplication.purchase.getProducts();
                    // Only the first product of the purchase is compared. An entry counts as
                    // registered when it matches.
                    if (tccApplication.purchase.getProducts().get(0) != null && ((ProductDetails) entry.getValue()).getProductId().equals(tccApplication.purchase.getProducts().get(0))) {
                        productAlreadyRegistered = true;
                    }
                }
                // Aggiungo il titolo del prodotto al gruppo
                this.optionGroup.addView(radioButtonLayout);
                // Offerte presenti sull'oggetto
                List<ProductDetails.SubscriptionOfferDetails> pricingPhases = ((ProductDetails) entry.getValue()).getSubscriptionOfferDetails();
                for (Object pricingPhaseItem : pricingPhases) {
                    ProductDetails.SubscriptionOfferDetails pricingPhase = (ProductDetails.SubscriptionOfferDetails) pricingPhaseItem;
                    // Periodi offerta
                    String commercialPeriod = pricingPhase.getBasePlanId();
                    String paymentPeriod = pricingPhase.getOfferId();
                    // Controllo di avere questo prodotto nella lista
                    if (productList.contains(commercialPeriod)) {
                        // Offers whose commercial period is already listed are skipped. A period
                        // is listed only when both periods are non-empty, so offers with a missing
                        // period are never skipped here.
                        continue;
                    }
                    // Se provvisto di periodo commerciale
                    String commercialPeriodString = (commercialPeriod != null) ? commercialPeriod : "";
                    String paymentPeriodString = (paymentPeriod != null) ? paymentPeriod : "";
                    // Controllo sull'avvalorazione
                    if (!paymentPeriodString.isEmpty() && !commercialPeriodString.isEmpty()) {
                        productList.add(commercialPeriodString);
                    }
                    // Controllo se la proprietà è corretta o meno
                    boolean productExists = (commercialPeriod == null && productID == null) || commercialPeriodString.equals(productID);
                    // Null matches only null, and otherwise the strings must be equal. For
                    // example, with productID null, a period of "p1y" does not match but a null
                    // period does.
                    boolean offerExists = (paymentPeriod == null && offerID == null) || paymentPeriodString.equals(offerID);
                    // Needs a registered purchase as well. When purchase is null, as in the
                    // refreshPurchaseState call with nulls, no option is active.
                    boolean productActive = productAlreadyRegistered && productExists && offerExists;
                    // Creazione radio specifica
                    RadioGroup currentGroup = this.optionGroup;
                    RadioButton optionRadioButton = (RadioButton) View.inflate(currentGroup.getContext(), 2131558607, null);
                    RadioGroup.LayoutParams radioButtonLayoutParams = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT,
                            1.0f
                    );
                    // Se primo elemento, aggiungi il margin top
                    if (optionId == 0) {
                        // optionId counts across all entries, so only the first radio button of
                        // the whole group gets the top margin.
                        radioButtonLayoutParams.setMargins(0, (int) this.getResources().getDimension(2131165769), 0, 0);
                    }
                    // Impostazione parametri radio
                    optionRadioButton.setLayoutParams(radioButtonLayoutParams);
                    // Prezzi
                    ProductDetails.PricingPhases pricingInfo = pricingPhase.getPricingPhases();
                    // Calcolo commmerciale
                    String commercial = "";
                    // Known lowercase codes become localized labels, and any other code is shown
                    // as it is. "p12m" gets the same label as "p1y". "p2y" gets "2 " followed by
                    // entry 1 of that same array.
                    if (pricingPhase.getBasePlanId() != null) {
                        commercial = pricingPhase.getBasePlanId();
                        switch (pricingPhase.getBasePlanId()) {
                            case "p1y":
                                commercial = this.getResources().getStringArray(2130903044)[2];
                                break;
                            case "p2y":
                                commercial = "2 " + this.getResources().getStringArray(2130903044)[1];
                                break;
                            case "p1m":
                                commercial = this.getResources().getStringArray(2130903046)[2];
                                break;
                            case "p12m":
                                commercial = this.getResources().getStringArray(2130903044)[2];
                                break;
                            case "p1w":
                                commercial = this.getResources().getStringArray(2130903049)[2];
                                break;
                            default:
                                break;
                        }
                    }
                    // Recupero le fasi di prezzo
                    List<ProductDetails.PricingPhase> phases = pricingInfo.getPricingPhaseList();
                    // The last phase gives the recurring price. The phase list must not be empty,
                    // and the period read from it must not be null.
                    ProductDetails.PricingPhase fase_2 = phases.get(phases.size() - 1);
                    // Periodo di ricorrenza
                    String billingPeriod = fase_2.getBillingPeriod();
                    String billingPrice = fase_2.getFormattedPrice();
                    String billingString = "";
                    // Fase periodi ricorrenti
                    if (!billingPeriod.isEmpty()) {
                        // Unità
                        billingString = this.formatPeriod(billingPeriod, false);
                        // Se provvisto di prezzo ricorrente
                        if (billingPrice != null) {
                            // For example, price "4.99" and period "P1M" give "4.99/" followed by
                            // the formatted month unit.
                            billingString = billingPrice + "/" + billingString;
                        }
                    }
                    // Se abilitato a promozioni di prezzo periodiche
                    String promotionString = "";
                    // The first phase gives the promotion. With a single phase it is the same
                    // phase as the last one. Only a cycle count of 2 or 3 adds a promotion line,
                    // and every other count leaves it empty.
                    ProductDetails.PricingPhase fase_1 = phases.get(0);
                    // Checker per ogni dato del prezzo
                    int cycleCount = fase_1.getBillingCycleCount();
                    String cycleDiscount = fase_1.getFormattedPrice();
                    String cyclePeriod = fase_1.getBillingPeriod();
                    // Prezzi della promozione
                    if (cycleCount == 2) {
                        promotionString = String.format(this.getResources().getString(2131952070), cycleDiscount.toLowerCase(), this.formatPeriod(cyclePeriod, true).toLowerCase());
                    } else if (cycleCount == 3) {
                        promotionString = String.format(this.getResources().getString(2131952071), cycleDiscount.toLowerCase(), this.formatPeriod(cyclePeriod, true).toLowerCase());
                    }
                    // Conclusione stringa di testo
                    String optionTitle = commercial + " " + billingString;
                    // The promotion goes on a new line only when present.
                    String optionText = optionTitle + ("".equals(promotionString) ? promotionString : "\n" + promotionString);
                    // Dati riferiti all'opzione
                    SpannableString currentSpannableString = new SpannableString(optionText);
                    // The span runs from the end of the title to the end of the text, shrinking
                    // the promotion to 80%. For example, a 12-character title with a 30-character
                    // text shrinks characters 12 to 30. Without a promotion the span is empty.
                    currentSpannableString.setSpan(new RelativeSizeSpan(.8f), optionTitle.length(), optionText.length(), 0);
                    // Impostazioni opzioni
                    optionRadioButton.setText(currentSpannableString);
                    // This id is both the group's checked id and the optionMap key.
                    optionRadioButton.setId(optionId);
                    // Attivo solo se c'è un acquisto valido, il prodotto è attivo e viene matchato su confronto prodotto/offerta
                    if (productActive) {
                        optionRadioButton.setBackgroundColor(this.getResources().getColor(2131100462));
                    }
                    optionRadioButton.setChecked(productActive);
                    currentGroup.addView(optionRadioButton);
                    // Popolo le opzioni
                    PremiumOption premiumOption = new PremiumOption();
                    premiumOption.productDetails = (ProductDetails) entry.getValue();
                    premiumOption.offerDetails = pricingPhase;
                    // The key is boxed as Integer, so the int returned by getCheckedRadioButtonId
                    // finds it after boxing.
                    this.optionMap.put(optionId, premiumOption);
                    // Incremento
                    optionId++;
                }
                // Log operativo
                Log.v("TCC BILLING", ((ProductDetails) entry.getValue()).getTitle() + " [" + ((ProductDetails) entry.getValue()).getProductId() + "] " + ((ProductDetails) entry.getValue()).toString());
            }
            // Abilito il pulsante di acquisto
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setEnabled(true);
        }

        // Se nessun prodotto trovato
        if (!productsFound) {
            // Reached when params is missing or empty. Buying stays disabled and the status
            // message explains why.
            this.buyButton.setEnabled(false);
            this.statusText.setText(this.getResources().getString(2131951735));
            this.statusText.setVisibility(View.VISIBLE);
        }

        // Nascondi sezione di caricamento
        setButtonsVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * Aggiornamento stato acquisto premium.
     */
    public final void refreshPurchaseState() {

        // Controllo dati
        TCCApplication tccApplication = getTccApplication();
        // Nascondo il messaggio di stato
        statusText.setVisibility(View.GONE);
        // Se dati mancanti, ritorna
        if (tccApplication == null || tccApplication.purchase == null) {
            // Verifica campi ripristino acquisti
            if (restoreButton != null && restoreButton.getVisibility() == View.GONE && progressBar.getVisibility() == View.VISIBLE) {
                // The restore-in-progress state set by restorePremiumPurchase: that restore found
                // no purchase, so the user gets a toast. Otherwise the restore button is offered
                // again.
                Toast.makeText(this, getResources().getString(2131951845), Toast.LENGTH_LONG).show();
            } else if (restoreButton != null) {
                restoreButton.setVisibility(View.VISIBLE);
            }
            // Popolamento opzioni di acquisto
            this.populateOptions(null, null);
            return;
        } else {
            // Options are hidden and progress is shown while the purchase is checked in the
            // background.
            setButtonsVisibility(View.GONE, View.VISIBLE);
            setLoadingVisibility(View.GONE, View.VISIBLE);
        }

        // Nascondo il pulsante di ripristino
        restoreButton.setVisibility(View.GONE);

        // Fase di ripristino acquisto
        String token = tccApplication.purchase.getPurchaseToken();
        // Only the first product of the purchase is checked, so its product list must not be
        // empty.
        String productID = (String) tccApplication.purchase.getProducts().get(0);

        // Elaborazione in un thread separato
        new Thread(new PurchaseCheckTask(this, productID, token)).start();
    }

    /**
     * Formattazione periodo temporale.
     * @param period Dato del periodo temporale.
     * @param singular Se anteporre "1 " al valore singolare.
     * @return Stringa formattata.
     */
    public final String formatPeriod(String period, boolean singular) {
        // Se provvisto di un periodo
        if (!period.isEmpty()) {
            // Valore e unità
            Integer value = Integer.valueOf(period.substring(1, period.length() - 1));
            // Expects one number followed by one uppercase unit letter after a leading character.
            // For example, "P12M" gives value 12 and unit "M". A composite period such as "P1Y2M"
            // makes Integer.valueOf throw. An unknown unit, or an empty period, returns "".
            String unit = period.substring(period.length() - 1, period.length());
            // Prefisso singolare (es. 1 mese o 1 giorno)
            String singularPrefix = singular ? "1 " : "";
            // Unità temporali
            if (unit.equals("Y")) {
                // Entry 0 is used for a value of 1, with "1 " in front only when singular is true.
                // Any other value is written before entry 1.
                return (value == 1) ? singularPrefix + this.getResources().getStringArray(2130903044)[0] : value + " " + this.getResources().getStringArray(2130903044)[1];
            } else if (unit.equals("M")) {
                return (value == 1) ? singularPrefix + this.getResources().getStringArray(2130903046)[0] : value + " " + this.getResources().getStringArray(2130903046)[1];
            } else if (unit.equals("W")) {
                return (value == 1) ? singularPrefix + this.getResources().getStringArray(2130903049)[0] : value + " " + this.getResources().getStringArray(2130903049)[1];
            } else if (unit.equals("D")) {
                return (value == 1) ? singularPrefix + this.getResources().getStringArray(2130903045)[0] : value + " " + this.getResources().getStringArray(2130903045)[1];
            }
        }

        return "";
    }

    /**
     * Ottieni dati da istanza estesa.
     */
    public final TCCApplication getTccApplication() {
        // Valore corrente
        Application application = this.getApplication();
        // Verifica dell'istanza estesa
        if (application instanceof TCCApplication) {
            // Callers treat null as missing data and return early.
            return (TCCApplication) application;
        } else {
            return null;
        }
    }

    /**
     * Gestisce la visualizzazione delle prices card.
     */
    public final void setLoadingVisibility(int priceVisibility, int progressVisibility) {
        // Fase di applicazione stato al componente
        if (pricesCard != null) {
            this.pricesCard.setVisibility(priceVisibility);
        }
        // Barra caricamento
        if (progressBar != null) {
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    /**
     * Visibilità dei pulsanti.
     */
    public final void setButtonsVisibility(int buttonsVisibility, int progressVisibility) {
        // Fase di applicazione stato al componente
        if (premiumCard != null) {
            this.premiumCard.setVisibility(buttonsVisibility);
        }
        // Parte grafica
        if (optionGroup != null) {
            this.optionGroup.setVisibility(buttonsVisibility);
        }
        // Visibilità opzioni
        if (this.buyButton != null) {
            this.buyButton.setVisibility(buttonsVisibility);
        }
        // Barra caricamento
        if (this.progressBar != null) {
            // setLoadingVisibility also sets the progress bar, so whichever of the two runs last
            // decides its visibility.
            this.progressBar.setVisibility(progressVisibility);
        }
    }

    /**
     * Gestione cancellazione premium.
     */
    public void cancelPremiumPurchase(View view) {
        // Recupero dati dall'istanza globale
        TCCApplication tccApplication = getTccApplication();
        // Allerta errore
        if (tccApplication == null || tccApplication.token == null || tccApplication.token.isEmpty()) {
            // Without a stored token no subscription page is opened.
            Toast.makeText(this, getResources().getString(2131952076), Toast.LENGTH_LONG).show();
            return;
        }
        // Pagina di gestione abbonamenti
        String purchaseDetailsUrl = "https://play.google.com/store/account/subscriptions?sku=" + tccApplication.token + "&package=" + this.getResources().getString(2131952058);
        // Apertura pagina browser esterno
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(purchaseDetailsUrl)));
    }

    /**
     * Avvio acquisto premium.
     */
    public void getPremiumPurchase(View view) {

        // Controllo dati
        TCCApplication tccApplication = getTccApplication();
        // getCheckedRadioButtonId returns -1 when nothing is selected. That is never a map key, so
        // the toast is shown.
        if (tccApplication == null || tccApplication.billingClient == null || optionMap == null || optionMap.size() <= 0 || !optionMap.containsKey(optionGroup.getCheckedRadioButtonId())) {
            Toast.makeText(this, getResources().getString(2131952075), Toast.LENGTH_LONG).show();
            return;
        }

        // Recupero il dato relativo all'opzione selezionata
        String offerToken = ((PremiumOption) optionMap.get(optionGroup.getCheckedRadioButtonId())).offerDetails.getOfferToken();
        ProductDetails productDetails = ((PremiumOption) optionMap.get(optionGroup.getCheckedRadioButtonId())).productDetails;

        // Il BillingClient richiede che i dettagli del prodotto includano il token dell'offerta
        // (setOfferToken throws on an empty token).
        BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build();

        // Parametri del flusso di acquisto: il BillingClient richiede un elenco.
        // The launch result is only logged here, and this method does not act on it.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetailsParams))
                .build();

        // Avvio del flusso di acquisto e visualizzazione sui log
        Log.v("TCC BILLING", "Flusso di acquisto: " + tccApplication.billingClient.launchBillingFlow(this, billingFlowParams).getDebugMessage());
    }
}
