// Stand-in for the SMS verification SDK: issues random codes, "delivers" them to android.util.Log (tag SMSSDK), checks them, lists countries.
package cn.smssdk;

import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.security.SecureRandom;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {

    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final String TAG = "SMSSDK";

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, TAG);
            t.setDaemon(true);
            return t;
        }
    });
    private static ArrayList<HashMap<String, Object>> countries;
    private static HashMap<Character, ArrayList<String[]>> grouped;

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        if (handler != null) {
            handlers.remove(handler);
        }
    }

    /**
     * The SMS SDK sends the code by text message and checks it on its server. This stub keeps the
     * code in the in-memory map under zone and phone, with a leading + and surrounding spaces
     * dropped. A submit of the matching code removes it, so each code passes once, and a wrong
     * code gets a local 468 error.
     */
    public static void getVerificationCode(String country, String phone) {
        String c = zone(country), p = phone == null ? "" : phone.trim();
        if (p.isEmpty()) {
            answer(EVENT_GET_VERIFICATION_CODE, error(400, "phone number is empty"));
            return;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(c + " " + p, code);
        Log.i(TAG, "code for " + c + " " + p + ": " + code);
        answer(EVENT_GET_VERIFICATION_CODE, Boolean.TRUE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String c = zone(country), p = phone == null ? "" : phone.trim();
        if (code != null && codes.remove(c + " " + p, code.trim())) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", c);
            data.put("phone", p);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, error(468, "the verification code is wrong"));
        }
    }

    /**
     * The SDK fetches its country list from its server; here the list is built locally, once per
     * process, from the regions libphonenumber supports.
     */
    public static void getSupportedCountries() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(EVENT_GET_SUPPORTED_COUNTRIES, new ArrayList<>(build()));
            }
        });
    }

    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        build();
        return grouped;
    }

    /** Builds, once, the country list (keys "country", "region", "code") and its grouping by initial letter. */
    private static synchronized ArrayList<HashMap<String, Object>> build() {
        if (countries == null) {
            ArrayList<HashMap<String, Object>> list = new ArrayList<>();
            HashMap<Character, ArrayList<String[]>> groups = new HashMap<>();
            for (String region : Locale.getISOCountries()) {
                if (!PhoneNumberUtil.getInstance().getSupportedRegions().contains(region)) {
                    continue;
                }
                int dial = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region);
                String name = new Locale("", region).getDisplayCountry(Locale.ENGLISH);
                if (dial == 0 || name.isEmpty()) {
                    continue;
                }
                HashMap<String, Object> item = new HashMap<>();
                item.put("country", name);
                item.put("region", region);
                item.put("code", String.valueOf(dial));
                list.add(item);
                char initial = Character.toUpperCase(Normalizer.normalize(name, Normalizer.Form.NFD).charAt(0));
                if (!groups.containsKey(initial)) {
                    groups.put(initial, new ArrayList<String[]>());
                }
                groups.get(initial).add(new String[]{name, String.valueOf(dial)});
            }
            final Collator collator = Collator.getInstance(Locale.ENGLISH);
            for (ArrayList<String[]> group : groups.values()) {
                Collections.sort(group, new Comparator<String[]>() {
                    @Override
                    public int compare(String[] a, String[] b) {
                        return collator.compare(a[0], b[0]);
                    }
                });
            }
            grouped = groups;
            countries = list;
        }
        return countries;
    }

    private static String zone(String country) {
        String c = country == null ? "" : country.trim();
        return c.startsWith("+") ? c.substring(1) : c;
    }

    private static Throwable error(int status, String detail) {
        return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
    }

    private static void answer(final int event, final Object data) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(event, data);
            }
        });
    }

    private static void dispatch(int event, Object data) {
        int result = data instanceof Throwable ? RESULT_ERROR : RESULT_COMPLETE;
        for (EventHandler handler : handlers) {
            try {
                handler.afterEvent(event, result, data);
            } catch (RuntimeException e) {
                Log.e(TAG, "event handler failed", e);
            }
        }
    }
}
