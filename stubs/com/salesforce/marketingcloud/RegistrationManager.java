// Stand-in for Salesforce Marketing Cloud's registration manager (not the vendor's library).
// Attributes are kept in memory; an editor's changes apply on commit.
package com.salesforce.marketingcloud;

import java.util.HashMap;
import java.util.Map;

public class RegistrationManager {

    private final Map<String, String> attributes = new HashMap<>();

    RegistrationManager() {
    }

    public Editor edit() {
        return new Editor();
    }

    public class Editor {
        private final Map<String, String> pending = new HashMap<>();

        private Editor() {
        }

        public Editor setAttribute(String key, String value) {
            pending.put(key, value);
            return this;
        }

        public boolean commit() {
            synchronized (attributes) {
                attributes.putAll(pending);
            }
            pending.clear();
            return true;
        }
    }
}
