/*
 * Maps a JSON object of static page addresses onto string fields. Each hyphenated JSON key is
 * bound to its underscore-named field through a Gson annotation. invalidate replaces null or empty
 * values with "", and operateData only runs the base class step.
 */
package com.mobile.videonews.li.sciencevideo.net.http.protocol.common;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mobile.videonews.li.sdk.net.protocol.BaseLogProtocol;

/**
 * Description:所有静态页面的地址
 */
public class StaticHtmls extends BaseLogProtocol {

    /**
     * Java identifiers cannot contain hyphens, so Gson reads the JSON key contact-us into
     * contact_us through this annotation; each annotated field below follows the same pattern.
     */
    @SerializedName("contact-us")
    private String contact_us;
    @SerializedName("attention-us")
    private String attention_us;
    /**
     * Has no annotation, so Gson matches it by its own field name, the key disclaimer.
     */
    private String disclaimer;
    @SerializedName("privacy-agreement")
    private String privacy_agreement;
    @SerializedName("user-agreement")
    private String user_agreement;
    @SerializedName("income-statement")
    private String income_statement;
    @SerializedName("withdrawal-rules")
    private String withdrawal_rules;
    @SerializedName("copyright-declar")
    private String copyright_declar;
    @SerializedName("about-us")
    private String about_us;
    @SerializedName("paike-map")
    private String paike_map;
    @SerializedName("how-become-paike")
    private String how_become_paike;
    @SerializedName("agreement-tips")
    private String agreement_tips;
    @SerializedName("paike-rank-exp")
    private String paike_rank_exp;
    @SerializedName("shooters-agreement")
    private String shooters_agreement;
    /**
     * Every field here is a String; a JSON value of another type is handled by Gson's own
     * conversion rules, not by this class.
     */
    @SerializedName("free-flow")
    private String free_flow;
    @SerializedName("bianke-agreement")
    private String bianke_agreement;
    @SerializedName("bianke-income-explain")
    private String bianke_income_explain;
    @SerializedName("privacy-policy")
    private String privacy_policy;
    @SerializedName("integral-rule")
    private String integral_rule;
    @SerializedName("user-cash")
    private String user_cash;
    @SerializedName("destroy-agreement")
    private String destroy_agreement;

    /**
     * Returns the stored string; after invalidate this is "" rather than null when the server sent
     * nothing.
     */
    public String getAbout_us() {
        return about_us;
    }

    public String getAgreement_tips() {
        return agreement_tips;
    }

    public String getAttention_us() {
        return attention_us;
    }

    public String getBianke_agreement() {
        return bianke_agreement;
    }

    public String getBianke_income_explain() {
        return bianke_income_explain;
    }

    /**
     * The getter and setter names keep the underscore field names, not the hyphenated JSON keys.
     */
    public String getContact_us() {
        return contact_us;
    }

    public String getCopyright_declar() {
        return copyright_declar;
    }

    public String getDestroy_agreement() {
        return destroy_agreement;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public String getFree_flow() {
        return free_flow;
    }

    public String getHow_become_paike() {
        return how_become_paike;
    }

    public String getIncome_statement() {
        return income_statement;
    }

    public String getIntegral_rule() {
        return integral_rule;
    }

    public String getPaike_map() {
        return paike_map;
    }

    public String getPaike_rank_exp() {
        return paike_rank_exp;
    }

    public String getPrivacy_agreement() {
        return privacy_agreement;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public String getShooters_agreement() {
        return shooters_agreement;
    }

    public String getUser_agreement() {
        return user_agreement;
    }

    public String getUser_cash() {
        return user_cash;
    }

    public String getWithdrawal_rules() {
        return withdrawal_rules;
    }

    @Override
    public void invalidate() {
        // Base class cleanup comes first so its state is settled before these fields are
        // defaulted.
        super.invalidate();
        // isEmpty is true for null and "", so only null values actually change; the other checks
        // below follow the same rule.
        if (TextUtils.isEmpty(contact_us)) {
            contact_us = "";
        }
        if (TextUtils.isEmpty(attention_us)) {
            attention_us = "";
        }
        if (TextUtils.isEmpty(disclaimer)) {
            disclaimer = "";
        }

        if (TextUtils.isEmpty(privacy_agreement)) {
            privacy_agreement = "";
        }

        if (TextUtils.isEmpty(user_agreement)) {
            user_agreement = "";
        }

        if (TextUtils.isEmpty(income_statement)) {
            income_statement = "";
        }
        if (TextUtils.isEmpty(withdrawal_rules)) {
            withdrawal_rules = "";
        }

        // Each field is checked on its own, so one missing page address does not affect the
        // others.
        if (TextUtils.isEmpty(copyright_declar)) {
            copyright_declar = "";
        }
        if (TextUtils.isEmpty(about_us)) {
            about_us = "";
        }
        if (TextUtils.isEmpty(paike_map)) {
            paike_map = "";
        }
        if (TextUtils.isEmpty(how_become_paike)) {
            how_become_paike = "";
        }
        if (TextUtils.isEmpty(paike_rank_exp)) {
            paike_rank_exp = "";
        }
        if (TextUtils.isEmpty(shooters_agreement)) {
            shooters_agreement = "";
        }
        if (TextUtils.isEmpty(free_flow)) {
            free_flow = "";
        }
        if (TextUtils.isEmpty(bianke_agreement)) {
            bianke_agreement = "";
        }
        if (TextUtils.isEmpty(bianke_income_explain)) {
            bianke_income_explain = "";
        }
        if (TextUtils.isEmpty(privacy_policy)) {
            privacy_policy = "";
        }
        if (TextUtils.isEmpty(integral_rule)) {
            integral_rule = "";
        }
        if (TextUtils.isEmpty(user_cash)) {
            user_cash = "";
        }
    }

    @Override
    public void operateData() {
        // No page address is processed further; the strings stay exactly as invalidate left them.
        super.operateData();
    }

    /**
     * Setters store the value as given, so a null set after invalidate stays null until invalidate
     * runs again.
     */
    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public void setAgreement_tips(String agreement_tips) {
        this.agreement_tips = agreement_tips;
    }

    public void setAttention_us(String attention_us) {
        this.attention_us = attention_us;
    }

    public void setBianke_agreement(String bianke_agreement) {
        this.bianke_agreement = bianke_agreement;
    }

    public void setBianke_income_explain(String bianke_income_explain) {
        this.bianke_income_explain = bianke_income_explain;
    }

    /**
     * Changing a field name here does not change the JSON key, which comes only from the
     * annotation on the field.
     */
    public void setContact_us(String contact_us) {
        this.contact_us = contact_us;
    }

    public void setCopyright_declar(String copyright_declar) {
        this.copyright_declar = copyright_declar;
    }

    public void setDestroy_agreement(String destroy_agreement) {
        this.destroy_agreement = destroy_agreement;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setFree_flow(String free_flow) {
        this.free_flow = free_flow;
    }

    public void setHow_become_paike(String how_become_paike) {
        this.how_become_paike = how_become_paike;
    }

    public void setIncome_statement(String income_statement) {
        this.income_statement = income_statement;
    }

    public void setIntegral_rule(String integral_rule) {
        this.integral_rule = integral_rule;
    }

    public void setPaike_map(String paike_map) {
        this.paike_map = paike_map;
    }

    public void setPaike_rank_exp(String paike_rank_exp) {
        this.paike_rank_exp = paike_rank_exp;
    }

    public void setPrivacy_agreement(String privacy_agreement) {
        this.privacy_agreement = privacy_agreement;
    }

    public void setPrivacy_policy(String privacy_policy) {
        this.privacy_policy = privacy_policy;
    }

    public void setShooters_agreement(String shooters_agreement) {
        this.shooters_agreement = shooters_agreement;
    }

    public void setUser_agreement(String user_agreement) {
        this.user_agreement = user_agreement;
    }

    public void setUser_cash(String user_cash) {
        this.user_cash = user_cash;
    }

    public void setWithdrawal_rules(String withdrawal_rules) {
        this.withdrawal_rules = withdrawal_rules;
    }
}
