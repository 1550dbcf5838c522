// Stands in for the engagement SDK's server (base https://sdk.engagement.example/): events, device add, config, in-app campaigns, push-amp inbox, device triggers.
package backend;

import static backend.Backend.*;
import java.time.Instant;
import java.util.*;

final class Engagement {
	/** Live campaigns; with a device, only those without a segment event or whose event it (any, if unknown) has sent. */
	static List<Map<String, Object>> live(String kind, String device) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object o : (List<?>) engage.get(kind)) {
			Map<String, Object> c = m(o);
			boolean in = device == null || c.get("segment_event") == null;
			for (Object e : list(S, "events")) in |= !in && (device.equals("unknown") || device.equals(m(e).get("device"))) && c.get("segment_event").equals(m(e).get("name"));
			if (Instant.parse(s(c.get("expiry"))).isAfter(Instant.now()) && in) out.add(c);
		}
		return out;
	}

	static Reply route(String path, Map<String, String> q, String body) {
		Map<String, Object> in = Json.obj(body), qp = in.get("query_params") instanceof Map ? m(in.get("query_params")) : new HashMap<>();
		String device = s(qp.getOrDefault("android_id", qp.getOrDefault("moe_gaid", in.getOrDefault("DEVICE_ID", q.getOrDefault("unique_id", "unknown")))));
		String id = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("/v2/sdk/report/") || path.equals("/integration/send_report_add_call")) {
			List<?> views = in.get("viewsInfo") instanceof List ? (List<?>) in.get("viewsInfo") : List.of();
			for (Object v : views) list(S, "events").add(map("device", device, "name", m(v).getOrDefault("EVENT_ACTION", m(v).get("e")), "attrs", m(v).get("EVENT_ATTRS"),
					"time", Instant.now().toString()));
			System.out.println("report events: " + views.stream().map(v -> m(v).getOrDefault("EVENT_ACTION", m(v).get("e"))).toList());
			return ok("status", "success", "events", views.size());
		}
		if (path.startsWith("/v2/sdk/device/")) {
			in.putAll(map("appId", id, "time", Instant.now().toString()));
			m(S.get("devices")).put(device, in);
			return ok("status", "success", "device", device);
		}
		if (path.startsWith("/v3/sdkconfig/")) return new Reply(engage.get("config"));
		if (path.equals("/v3/campaigns/inapp/live")) {
			List<Object> out = new ArrayList<>();
			for (Map<String, Object> c : live("inapp", device)) out.add(map("campaign_id", c.get("campaign_id"), "campaign_name", c.get("campaign_name"), "template_type",
					c.get("template_type"), "expiry_time", c.get("expiry"), "status", "ACTIVE", "display_control", map("max_times", c.get("max_times"), "min_delay", c.get("min_delay"),
					"screen_name", c.get("screen"))));
			return ok("campaigns", out, "sync_interval", 900, "min_delay_btw_inapps", 900);
		}
		if (path.matches("/v3/campaigns/inapp/(live|test)/.+")) {
			for (Map<String, Object> c : live("inapp", path.contains("/test/") ? null : device))
				if (id.equals(c.get("campaign_id"))) return ok("campaign_id", id, "campaign_name", c.get("campaign_name"), "template_type", c.get("template_type"),
						"expiry_time", c.get("expiry"), "payload", c.get("html"), "actions", c.get("actions"), "dismiss_interval", c.get("dismiss_interval"));
			return ok("error", "Campaign not found").code(404);
		}
		if (path.equals("/v1/getAndroidInboxMessages")) {
			List<Object> out = new ArrayList<>();
			for (Object o : (List<?>) engage.get("inbox")) if (num(m(o).get("time")) > num(qp.get("last_updated"))) out.add(o);
			return ok("messagesInfo", out, "on_app_open", Boolean.TRUE.equals(qp.get("on_app_open")));
		}
		if (path.equals("/v1/sdk-trigger/sync")) {
			List<?> have = in.get("campaign_ids") instanceof List ? (List<?>) in.get("campaign_ids") : List.of();
			List<Object> add = new ArrayList<>(), del = new ArrayList<>(have);
			for (Map<String, Object> c : live("triggers", null)) if (!del.remove(c.get("campaign_id"))) add.add(c);
			return ok("campaigns", add, "delete_campaigns", del, "sync_interval", 3600, "min_delay_btw_notifications", 3600, "last_sync_time", System.currentTimeMillis());
		}
		if (path.equals("/v1/sdk-trigger/user-in-segment")) {
			boolean yes = false;
			for (Map<String, Object> c : live("triggers", device)) yes |= c.get("campaign_id").equals(in.get("campaign_id"));
			return ok("campaign_id", in.get("campaign_id"), "user_in_segment", yes);
		}
		return null;
	}
}
