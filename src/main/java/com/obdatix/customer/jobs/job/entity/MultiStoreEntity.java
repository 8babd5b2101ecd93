package com.obdatix.customer.jobs.job.entity;

import java.util.List;

/**
 * The stores of a multi-store job the user can sign up at.
 */
public class MultiStoreEntity {

    private String title;
    private List<Store> stores;

    public String getTitle() {
        return title;
    }

    public List<Store> getStores() {
        return stores;
    }


    /**
     * One store: its job, the company account that runs it, its name and address.
     */
    public static class Store {

        private long partJobId;
        private long companyId;
        private String accountId;
        private String storeName;
        private String address;

        public long getPartJobId() {
            return partJobId;
        }

        public long getCompanyId() {
            return companyId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getAddress() {
            return address;
        }
    }
}
