// Stands in for the account server's data: what the maker's server keeps (accounts with their
// passwords, the accounts' devices and their authorizations, invitation address tokens, push
// registrations, subscriptions, logs), kept in memory for one run.
package io.obdavia.hosts.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's records. Callers hold the lock of this object (the server answers one request at a time). */
public final class AccountState {

    public static final class Account {
        public final long id;
        public final String email;
        final String password;
        public String name;
        /** Push registrations: notification id to the registration's JSON (pushId, os, language, settings). */
        final Map<String, org.json.JSONObject> notifications = new LinkedHashMap<>();
        /** Whether the account is linked with Alexa (app-to-app linking). */
        public boolean alexaLinked;

        Account(long id, String email, String password, String name) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.name = name;
        }
    }

    /** An authorization on a device: who may use it, as the web lists it. */
    public static final class Authorization {
        public final String id;
        public final int authId;
        public String name;
        /** 0 app, 2 fob, 3 keypad, 5 web, 13 keypad code (the push settings' types). */
        public final int type;
        public String uuid;
        public boolean enabled = true;
        public boolean remoteAllowed;
        /** The key of the invitation that added it, until an app redeems it. */
        public String inviteKey;
        /** The weekdays its time window applies to, as the app's update sent them (null: no time limit). */
        public Integer allowedWeekDays;

        Authorization(String id, int authId, String name, int type) {
            this.id = id;
            this.authId = authId;
            this.name = name;
            this.type = type;
        }
    }

    public static final class Device {
        public final int nukiId;
        public final int type;
        public String name;
        public long accountId;
        /** The web's id: the device type over the nuki id (as Authorization.getUniqueId builds it). */
        public final long smartlockId;
        public int adminPin;
        /** The lock state the device last reported (1 locked, 3 unlocked, 5 unlatched). */
        public int lockState = 1;
        public int mode = 2;
        public int trigger;
        public Integer region;
        /** Where the device is, as its config gives it. */
        public float latitude;
        public float longitude;
        public Integer mountingVariant;
        public byte[] sharedKey;
        public final List<Authorization> authorizations = new ArrayList<>();
        /** Log entries, newest first: action, trigger, state, authorization id and name, time. */
        public final List<org.json.JSONObject> log = new ArrayList<>();

        Device(int nukiId, int type, String name) {
            this.nukiId = nukiId;
            this.type = type;
            this.name = name;
            this.smartlockId = type != 0 ? (long) type << 32 | nukiId & 0xffffffffL : nukiId;
        }
    }

    /** An address token: it invites to the address's devices, one invite key per device once redeemed. */
    public static final class AddressToken {
        public final String code;
        public final String addressId;
        public final String addressName;
        public final List<Device> devices;
        /** The account that redeemed it, and the invite keys it was given. */
        Long redeemedBy;
        final List<String> inviteKeys = new ArrayList<>();

        AddressToken(String code, String addressId, String addressName, List<Device> devices) {
            this.code = code;
            this.addressId = addressId;
            this.addressName = addressName;
            this.devices = devices;
        }
    }

    /** A device an app registered over the socket (RegisterKeyturnerRequest): the server relays its events and commands. */
    public static final class Registration {
        public final int id;
        public final int nukiId;
        public final int deviceType;
        /** The app's authorization on the device. */
        public final String uuid;
        /** The app that registered it. */
        public final int appId;
        /** Whether the app acknowledged the registration (RegisterKeyturnerAcknowledgement). */
        public boolean acknowledged;

        Registration(int id, int nukiId, int deviceType, String uuid, int appId) {
            this.id = id;
            this.nukiId = nukiId;
            this.deviceType = deviceType;
            this.uuid = uuid;
            this.appId = appId;
        }
    }

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<Long, Device> devices = new LinkedHashMap<>();
    final Map<String, AddressToken> addressTokens = new HashMap<>();
    /** Access and refresh tokens of the accounts, authorization codes waiting for their exchange. */
    final Map<String, Long> accessTokens = new HashMap<>();
    final Map<String, Long> refreshTokens = new HashMap<>();
    final Map<String, org.json.JSONObject> codes = new HashMap<>();
    /** The devices' web API tokens, by token: the nuki id they were issued for. */
    final Map<String, Integer> deviceTokens = new HashMap<>();
    final Set<Integer> paid = new HashSet<>();
    /** The smart locks the upgrade program takes, by nuki id. */
    final Set<Integer> upgradable = new HashSet<>();
    final List<String> newsletter = new ArrayList<>();
    final List<String> requests = new ArrayList<>();
    /** The attestation verdict: key attestations pass only once a test's own call gave it. */
    boolean acceptAttestations;
    /** The attestation challenges issued and not yet used. */
    final Set<String> challenges = new HashSet<>();
    /** The server socket's side: app ids it gave, with their push ids; the devices each app pushed (PushNukisRequest). */
    final Map<Integer, String> apps = new LinkedHashMap<>();
    final Map<Integer, org.json.JSONArray> pushNukis = new HashMap<>();
    /** The devices registered over the socket, by nuki id. */
    final Map<Integer, Registration> registrations = new LinkedHashMap<>();
    /** Events held for a device, by nuki id, until an app asks (KeyturnerEventRequest). */
    final Map<Integer, List<org.json.JSONObject>> events = new HashMap<>();
    /** The open sockets. */
    final List<SocketServer.Session> sessions = new ArrayList<>();

    synchronized void clear() {
        accounts.clear();
        devices.clear();
        addressTokens.clear();
        accessTokens.clear();
        refreshTokens.clear();
        codes.clear();
        deviceTokens.clear();
        paid.clear();
        upgradable.clear();
        newsletter.clear();
        requests.clear();
        acceptAttestations = false;
        challenges.clear();
        apps.clear();
        pushNukis.clear();
        registrations.clear();
        events.clear();
        sessions.clear();
    }

    synchronized Account addAccount(String email, String password, String name) {
        Account account = new Account(AccountServer.IDS.incrementAndGet(), email, password, name);
        accounts.put(account.id, account);
        return account;
    }

    synchronized Device addDevice(Account account, int nukiId, int type, String name) {
        Device device = new Device(nukiId, type, name);
        device.accountId = account == null ? 0 : account.id;
        devices.put(device.smartlockId, device);
        if (account != null) {
            device.authorizations.add(new Authorization(AccountServer.token(), 1, account.name, 0));
        }
        return device;
    }

    synchronized AddressToken addAddressToken(String code, String addressName, List<Device> devices) {
        AddressToken token = new AddressToken(code.replace("-", ""), AccountServer.token(), addressName, devices);
        addressTokens.put(token.code, token);
        return token;
    }

    Account accountByEmail(String email) {
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    Device deviceByNukiId(int nukiId) {
        for (Device device : devices.values()) {
            if (device.nukiId == nukiId) return device;
        }
        return null;
    }

    List<Device> devicesOf(Account account) {
        List<Device> list = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.accountId == account.id) list.add(device);
        }
        return list;
    }
}
