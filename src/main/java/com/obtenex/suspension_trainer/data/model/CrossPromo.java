/*
 * Cross-promotion answer, whose info says whether a promotion is ready and gives its store URL.
 */
package com.obtenex.suspension_trainer.data.model;

public class CrossPromo {
    private Info info;

    public Info getInfo() {
        return info;
    }

    /**
     * Gson fills these fields from cross_promo_ready and cross_promo_app_store_url.
     */
    public static class Info {
        private boolean crossPromoReady;
        private String crossPromoAppStoreUrl;

        public boolean isCrossPromoReady() {
            return crossPromoReady;
        }

        public String getCrossPromoAppStoreUrl() {
            return crossPromoAppStoreUrl;
        }
    }
}
