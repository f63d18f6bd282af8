package com.bralazo.child.domain;

import java.util.List;

/**
 * Reply of the page /ztview: the theme menu ({"menu": [...]}, no ret_code envelope).
 */
public class HomeThemeList {

    /**
     * Null, not empty, when the reply has no menu key, so check it before walking it.
     */
    private List<MenuBean> menu;

    public List<MenuBean> getMenu() {
        return menu;
    }

    public static class MenuBean {
        private String id;
        private String name;
        private String icon;
        private String url;
        /** false hides the entry. */
        private boolean isView;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        /**
         * The getter has the same name as the field. A flag missing from the reply stays false,
         * and that hides the entry.
         */
        public boolean isView() {
            return isView;
        }
    }
}
