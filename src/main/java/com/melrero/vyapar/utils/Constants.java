package com.melrero.vyapar.utils;

/**
 * Preference keys, alert labels and API paths. ConnectionAsyncTask appends the paths to API_URL.
 */
public interface Constants {
    /**
     * The API base, from the system property api.url.
     */
    String API_URL = System.getProperty("api.url", "https://api.example");

    String PIN_KEY = "pin_key";
    String LICENSE_KEY = "license_key";
    String SHOP_NAME_KEY = "shop_name_key";
    String PHONE_NUM_KEY = "phone_num_key";
    String AGENT_NAME_KEY = "agent_name_key";
    String TODAY_KEY = "today_key";
    String TODAY_TOTAL_KEY = "today_total";
    String MONTH_KEY = "month_key";
    String MONTH_TOTAL_KEY = "month_total";
    String ORDER_ID_TO_PRINT = "order_id_to_print";
    String LAST_ORDER_ID = "last_order_id";

    String EXIT_ALERT_BUTTON = "EXIT";
    String CANCEL_ALERT_BUTTON = "CANCEL";
    String OK_ALERT_BUTTON = "OK";

    /**
     * ConnectionAsyncTask compares these with equalsIgnoreCase to pick the reply type and
     * whether to post JSON.
     */
    String PIN_URL = "/api/app/agentLogin";
    String REGISTER_DEVICE_URL = "/api/app/registerDevice";
    String GET_FORMATTED_MENU_URL = "/api/app/getMenuFrmt";
    String GET_MENU_URL = "/api/app/getMenu";
    String CREATE_ORDER_URL = "/api/app/createOrder";
    String LAST_ORDER_ID_URL = "/api/app/getLastOrderId/";
    String CREATE_MENU_URL = "/api/app/createMenu";
    String DAILY_REPORT_URL = "/api/app/dailyReport/";
    String ITEM_WISE_REPORT_URL = "/api/app/itemWiseReport/";
    String DELETE_MENU_URL = "/api/app/deleteMenu//";
    String REPORT_DATE_FORMAT = "yyyy-MM-dd";
    int lineCharCount = 32;
}
