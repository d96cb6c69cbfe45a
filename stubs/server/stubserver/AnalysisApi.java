/*
 * The stand-in server's data analysis and data charts: reports and chart series computed from
 * stored facts. Tables (seed-data.json): anaCompanies (provinces Lev 1, companies Lev 2 with their
 * chart region Reg and sales area Area, "1" the whole country), anaSpecs (specifications with
 * brand, industrial company, price type, price and fine identity), anaRegions (the chart regions),
 * anaDrops (the JP filter options), anaFacts (Kind Agreement: per half-year, company and spec;
 * Kind Sales: per date, company and spec, with allocation, sales, purchase and stock) and anaPrices
 * (market prices per company, spec and date). Seeded facts give YearsAgo with Half "1"/"2" or Date "MM-dd", and
 * seeded prices DaysAgo: they are dated from today when the server starts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.Store.text;

class AnalysisApi {

    private static final String A = "api/Crm/Analysis/";
    /** Report groups: field, then the measures (this and last period) it is made of. */
    private static final String[][] ALLOCATION = {{"Adjustment", "Q:Allocation"}, {"SalesVolume", "M:AllocationAmount"},
            {"DXStructure", "S:DXAmount:Allocation"}, {"BizStructure", "S:AllocationAmount:Allocation"}};
    private static final String[][] BSD = {{"Sales", "Q:Sales"}, {"SalesVolume", "M:Amount"}, {"Structure", "S:Amount:Sales"},
            {"BuyAmount", "Q:Buy"}, {"StockAmount", "K:Stock"}, {"StockSalesRatio", "R:Stock:Sales"}};

    static void register(CrmServer s) {
        Store db = s.store;
        LocalDate today = LocalDate.now();
        for (JsonObject f : db.table("anaFacts")) {
            if (f.has("YearsAgo")) {
                String year = String.valueOf(today.getYear() - f.remove("YearsAgo").getAsInt());
                f.addProperty(f.has("Half") ? "Half" : "Date", f.has("Half") ? year + text(f, "Half") : year + "-" + text(f, "Date"));
            }
        }
        for (JsonObject p : db.table("anaPrices")) {
            if (p.has("DaysAgo")) {
                p.addProperty("time", today.minusDays(p.remove("DaysAgo").getAsLong()).toString());
            }
        }
        s.on(A + "GetMaxData", r -> {
            String date = db.select("anaFacts", f -> true).stream().map(f -> text(f, "Date")).max(String::compareTo).orElse("");
            JsonObject o = new JsonObject();
            o.addProperty("AgreementDate", date + "T00:00:00");
            String half = halves(db).get(0);
            o.addProperty("AgreementHalfYear", db.select("anaFacts", f -> f.has("Half") && text(f, "Half").compareTo(half) <= 0).stream()
                    .map(f -> text(f, "Half")).max(String::compareTo).orElse(""));
            o.addProperty("BusinessBSDDate", date + "T00:00:00");
            o.addProperty("AllocationDate", date + "T00:00:00");
            o.addProperty("JPBusinessBSDMonth", date.replace("-", "").substring(0, Math.min(6, date.length())));
            o.addProperty("JPLastUpdateDate", date + "T00:00:00");
            return o;
        });
        // Half-years with agreements, and the current one, latest first.
        s.on("api/Crm/Specifications/GetYear", r -> Store.page(halves(db).stream().map(h -> {
            JsonObject o = new JsonObject();
            o.addProperty("Text", h.substring(0, 4) + (h.endsWith("1") ? "上半年" : "下半年"));
            o.addProperty("Value", h);
            return o;
        }).collect(Collectors.toList()), r.integer("pageIndex", 1), r.integer("pageSize", 100)));
        // Provinces with their companies (only dealers or market pricers when asked), and the whole country.
        s.on(A + "GetSFCompanyList", r -> {
            Predicate<JsonObject> keep = c -> !"2".equals(text(c, "Lev")) || (!flag(r.str("IsTransaction")) || flag(text(c, "IsTransaction")))
                    && (!flag(r.str("IsMarketPricer")) || flag(text(c, "IsMarketPricer")));
            JsonArray tree = CommonApi.tree(db.select("anaCompanies", keep), "code", "PId", "", 0, c -> {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"name", "code", "PId", "Lev"}) {
                    o.addProperty(k, text(c, k));
                }
                return o;
            }, d -> "childlist");
            if (!"GET".equals(r.method)) {
                return tree;
            }
            // A GET (the full-screen picker) gets one object: the whole country over the provinces.
            JsonObject all = node("name", "全国", "code", "1");
            for (JsonElement e : tree) {
                if ("0".equals(text(e.getAsJsonObject(), "Lev"))) {
                    all = e.getAsJsonObject();
                    tree.remove(e);
                    break;
                }
            }
            all.add("childlist", tree);
            return all;
        });
        s.on(A + "GetBPSpecList", r -> db.select("anaSpecs", x -> true).stream().map(x -> node("specname", text(x, "specname"),
                "speccode", text(x, "speccode"))).collect(Collectors.toList()));
        // Industrial companies (Lev 0) > brands (Lev 2) > specs (Lev 3), after "全部" (code 0).
        s.on(A + "GetJPSpecList", r -> {
            Map<String, JsonObject> inds = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
            inds.put("0", jp("0", "全部", "", "0"));
            for (JsonObject x : db.select("anaSpecs", x -> true)) {
                JsonObject ind = inds.computeIfAbsent(text(x, "Ind"), k -> jp(k, text(x, "IndName"), "", "0"));
                brands.computeIfAbsent(text(x, "Brand"), k -> {
                    JsonObject b = jp(k, text(x, "BrandName"), text(x, "Ind"), "2");
                    ind.getAsJsonArray("childlist").add(b);
                    return b;
                }).getAsJsonArray("childlist").add(jp(text(x, "speccode"), text(x, "specname"), text(x, "Brand"), "3"));
            }
            return inds.values();
        });
        // The options of each kind asked for in Show (price type, price section, fine identity).
        s.on(A + "GetDropData", r -> {
            JsonObject o = new JsonObject();
            String[] kinds = {"PriceType", "PriceSection", "FineIdentity"};
            JsonArray show = r.body.has("Show") ? r.body.getAsJsonArray("Show") : new JsonArray();
            for (int i = 0; i < kinds.length; i++) {
                JsonArray list = new JsonArray();
                if (i >= show.size() || "1".equals(show.get(i).getAsString())) {
                    String kind = kinds[i];
                    JsonObject all = node("Code", "0", "Name", "全部");
                    db.select("anaDrops", d -> kind.equals(text(d, "Kind"))).forEach(d -> all.getAsJsonArray("Child")
                            .add(node("Code", text(d, "Code"), "Name", text(d, "Name"))));
                    list.add(all);
                }
                o.add(kinds[i], list);
            }
            return o;
        });
        s.on(A + "GetMarketPriceSpec", r -> {
            Set<String> companies = codes(r.str("Company"));
            Map<String, JsonObject> specs = new LinkedHashMap<>();
            db.select("anaPrices", p -> companies.isEmpty() || companies.contains("1") || companies.contains(text(p, "company")))
                    .forEach(p -> specs.putIfAbsent(text(p, "speccode"), node("code", text(p, "speccode"), "mode", text(p, "specmode"))));
            specs.values().forEach(o -> o.addProperty("PId", ""));
            return specs.values();
        });
        s.on(A + "GetMarketPrice", r -> marketPrice(db, r));
        for (String kind : new String[]{"GetAgreement", "GetAllocation", "GetBusinessBSD", "GetJPBusinessBSD"}) {
            s.on(A + kind, r -> report(db, r, kind, false));
            s.on(A + kind + "2", r -> report(db, r, kind, true));
        }
        s.on("api/Crm/CustomerCall/GetAllProduct", r -> db.select("specs", x -> true).stream().map(x -> {
            JsonObject o = node("SpecId", text(x, "ID"), "SpecNo", text(x, "ID"));
            o.addProperty("SpecName", text(x, "C_CIG_MODE"));
            o.addProperty("Brand", text(x, "Brand"));
            o.addProperty("BrandId", text(x, "Z_BRD"));
            return o;
        }).collect(Collectors.toList()));
    }

    /** A report (paged, the total row first on page 1) or a chart series (the total row first when HasTatal). */
    private static Object report(Store db, CrmServer.Req r, String kind, boolean chart) {
        boolean agreement = kind.equals("GetAgreement"), jp = kind.equals("GetJPBusinessBSD");
        int mode = r.integer("mode", 0);
        boolean byRegion = chart && !jp && mode == 1;
        String start = r.str("starttime") == null ? "" : r.str("starttime"), end = r.str("endtime") == null ? "" : r.str("endtime");
        Predicate<JsonObject> where = facts(db, r);
        List<JsonObject> rows = db.select("anaFacts", f -> agreement ? "Agreement".equals(text(f, "Kind")) && text(f, "Half").equals(r.str("year"))
                : "Sales".equals(text(f, "Kind")) && where.test(f) && (inRange(f, start, end, 0) || inRange(f, start, end, 1)));
        if (agreement) {
            rows.removeIf(where.negate());
        }
        // The groups, each with the facts it sums.
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        if (byRegion) {
            List<String> ids = new ArrayList<>(list(r, "Reg"));
            ids.addAll(list(r, "Area"));
            if (ids.isEmpty()) {
                db.select("anaRegions", x -> true).forEach(x -> ids.add(text(x, "ID")));
            }
            for (String id : ids) {
                JsonObject reg = db.first("anaRegions", "ID", id), area = db.first("salesAreas", "REG_SALES_REGIONId", id);
                names.put(id, reg != null ? text(reg, "Caption") : area != null ? text(area, "C_CAPTION") : id);
                Set<String> under = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", id);
                groups.put(id, rows.stream().filter(f -> id.equals(dim(db, f, "Reg")) || under.contains(dim(db, f, "Area")))
                        .collect(Collectors.toList()));
            }
        } else {
            String by = chart && mode == 4 ? "Spec" : new String[]{"Pro", "Company", "Brand", "Spec", "Ind"}[Math.max(0, Math.min(4, mode))];
            for (JsonObject f : rows) {
                String key = dim(db, f, by);
                names.putIfAbsent(key, dim(db, f, by + "Name"));
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(f);
            }
        }
        double[] scale = unit(r.integer("Unit", chart && jp ? 1 : 2));
        Function<List<JsonObject>, JsonObject> sum = fs -> agreement ? agreementRow(fs)
                : salesRow(fs, kind.equals("GetAllocation") ? ALLOCATION : jp ? Arrays.copyOf(BSD, 5) : BSD, start, end, scale);
        JsonObject total = sum.apply(byRegion ? groups.values().stream().flatMap(List::stream).distinct().collect(Collectors.toList()) : rows);
        total.addProperty("mode", byRegion ? "全国" : "合计");
        total.addProperty("modecode", "");
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            JsonObject row = sum.apply(g.getValue());
            row.addProperty("mode", names.get(g.getKey()));
            row.addProperty("modecode", g.getKey());
            out.add(row);
        }
        if (!agreement) {
            for (JsonObject row : out) {
                for (String[] f : fields(row)) {
                    JsonObject cell = row.getAsJsonObject(f[0]), all = total.getAsJsonObject(f[0]);
                    double t = all.get("ThisPeriod").getAsDouble();
                    cell.addProperty("Proportion", t == 0 ? "-" : String.format("%.2f%%", cell.get("ThisPeriod").getAsDouble() * 100 / t));
                }
            }
            for (String[] f : fields(total)) {
                total.getAsJsonObject(f[0]).addProperty("Proportion", "100.00%");
            }
        }
        // Sort code n: the report's n-th figure, descending for direction 0.
        int sort = r.integer("sort", 0);
        if (!chart && sort > 0) {
            Comparator<JsonObject> by = Comparator.comparingDouble(row -> figure(row, sort, agreement));
            out.sort(r.integer("direction", 1) == 0 ? by.reversed() : by);
        }
        if (chart) {
            if (r.str("HasTatal") != null && flag(r.str("HasTatal"))) {
                out.add(0, total);
            }
            return out;
        }
        CrmServer.Page page = Store.page(out, r.integer("pageIndex", 1), r.integer("pageSize", 30));
        if (r.integer("pageIndex", 1) == 1) {
            JsonArray items = new JsonArray();
            items.add(total);
            items.addAll((JsonArray) page.items);
            return new CrmServer.Page(items, page.total);
        }
        return page;
    }

    private static List<String[]> fields(JsonObject row) {
        return row.entrySet().stream().filter(e -> e.getValue().isJsonObject() && !e.getKey().matches("StockSalesRatio|.*Structure"))
                .map(e -> new String[]{e.getKey()}).collect(Collectors.toList());
    }

    /** The n-th sortable figure of a row: agreement 1-6; otherwise group (n-1)/4, figure (n-1)%4. */
    private static double figure(JsonObject row, int n, boolean agreement) {
        if (agreement) {
            String v = text(row, new String[]{"PlanImplementCount", "PlanSurplus", "PlanSurplusRate", "ImplementCount", "Surplus",
                    "SurplusRate"}[Math.min(6, n) - 1]).replace("%", "");
            return v.isEmpty() || v.equals("-") ? 0 : Double.parseDouble(v);
        }
        String group = (row.has("Adjustment") ? ALLOCATION : BSD)[Math.min((n - 1) / 4, row.has("Adjustment") ? 3 : 5)][0];
        String v = text(row.getAsJsonObject(group), new String[]{"ThisPeriod", "LastPeriod", "Increment", "Proportion"}[(n - 1) % 4]).replace("%", "");
        return v.isEmpty() || v.equals("-") ? 0 : Double.parseDouble(v);
    }

    private static JsonObject agreementRow(List<JsonObject> fs) {
        long all = sum(fs, "Agreement"), cross = sum(fs, "CrossAgreement"), plan = sum(fs, "PlanImplement"), done = sum(fs, "Implement");
        JsonObject o = new JsonObject();
        o.addProperty("AgreementCount", String.valueOf(all));
        o.addProperty("AllAgreementCount", String.valueOf(cross));
        o.addProperty("PlanImplementCount", String.valueOf(plan));
        o.addProperty("PlanSurplus", String.valueOf(all - plan));
        o.addProperty("PlanSurplusRate", all == 0 ? "-" : String.format("%.2f%%", (all - plan) * 100.0 / all));
        o.addProperty("ImplementCount", String.valueOf(done));
        o.addProperty("Surplus", String.valueOf(cross - done));
        o.addProperty("SurplusRate", cross == 0 ? "-" : String.format("%.2f%%", (cross - done) * 100.0 / cross));
        return o;
    }

    /** Each group this period and the same period a year before: Q quantities, M amounts, S amount per box, K stock at the last date, R stock/sales. */
    private static JsonObject salesRow(List<JsonObject> fs, String[][] groups, String start, String end, double[] scale) {
        JsonObject o = new JsonObject();
        for (String[] g : groups) {
            String[] m = g[1].split(":");
            double[] v = new double[2];
            for (int p = 0; p < 2; p++) {
                int year = p;
                List<JsonObject> in = fs.stream().filter(f -> inRange(f, start, end, year)).collect(Collectors.toList());
                switch (m[0]) {
                    case "Q":
                        v[p] = round(sum(in, m[1]) / scale[0]);
                        break;
                    case "M":
                        v[p] = round(dsum(in, m[1]) / scale[1]);
                        break;
                    case "S":
                        v[p] = sum(in, m[2]) == 0 ? 0 : round(dsum(in, m[1]) / sum(in, m[2]));
                        break;
                    case "K":
                        v[p] = round(stock(in) / scale[0]);
                        break;
                    default:
                        v[p] = sum(in, m[2]) == 0 ? 0 : round(stock(in) / (double) sum(in, m[2]));
                }
            }
            JsonObject cell = new JsonObject();
            cell.addProperty("ThisPeriod", v[0]);
            cell.addProperty("LastPeriod", v[1]);
            cell.addProperty("Increment", m[0].equals("R") ? round(v[0] - v[1]) : v[1] == 0 ? 0 : round((v[0] - v[1]) * 100 / v[1]));
            cell.addProperty("Proportion", "");
            o.add(g[0], cell);
        }
        return o;
    }

    /** The stock of the latest date among the facts. */
    private static double stock(List<JsonObject> in) {
        String last = in.stream().map(f -> text(f, "Date")).max(String::compareTo).orElse("");
        return sum(in.stream().filter(f -> text(f, "Date").equals(last)).collect(Collectors.toList()), "Stock");
    }

    /** Quantity and amount divisors: Unit 1 万箱/亿元 (the JP chart's), 2 箱/元 (the other charts'), otherwise 箱/万元. */
    private static double[] unit(int unit) {
        return unit == 1 ? new double[]{1e4, 1e8} : unit == 2 ? new double[]{1, 1} : new double[]{1, 1e4};
    }

    /** The fact's date (or month, for "yyyy-MM" bounds) lies within the bounds moved back by yearsBack. */
    private static boolean inRange(JsonObject f, String start, String end, int yearsBack) {
        String d = text(f, "Date");
        String from = back(start, yearsBack), to = back(end, yearsBack);
        String key = d.substring(0, Math.max(from.length(), to.length()) == 7 ? 7 : d.length());
        return (from.isEmpty() || key.compareTo(from) >= 0) && (to.isEmpty() || key.compareTo(to) <= 0);
    }

    private static String back(String date, int years) {
        return date.length() < 4 || years == 0 ? date : (Integer.parseInt(date.substring(0, 4)) - years) + date.substring(4);
    }

    /** The request's filters on the facts: region (pros, companys), goods (specs, brds, inds), chart regions, JP price filters. */
    private static Predicate<JsonObject> facts(Store db, CrmServer.Req r) {
        List<String> pros = list(r, "pros"), companys = list(r, "companys"), specs = list(r, "specs"), brds = list(r, "brds"),
                inds = list(r, "inds"), types = list(r, "PriceType"), fine = list(r, "FineIdentity");
        JsonArray sections = r.body.has("PriceSection") && r.body.get("PriceSection").isJsonArray() ? r.body.getAsJsonArray("PriceSection") : new JsonArray();
        // A region pick of any level matches the facts of that province or company (the charts send cities as pros too).
        Set<String> region = new TreeSet<>(pros);
        region.addAll(companys);
        return f -> (region.isEmpty() || region.contains(dim(db, f, "Pro")) || region.contains(text(f, "Company")))
                && (specs.isEmpty() && brds.isEmpty() && inds.isEmpty() || specs.contains(text(f, "Spec"))
                || brds.contains(dim(db, f, "Brand")) || brds.isEmpty() && inds.contains(dim(db, f, "Ind")))
                && (types.isEmpty() || types.contains(dim(db, f, "PriceType"))) && (fine.isEmpty() || fine.contains(dim(db, f, "FineIdentity")))
                && (sections.size() == 0 || inSection(sections, Double.parseDouble(dim(db, f, "Price"))));
    }

    private static boolean inSection(JsonArray sections, double price) {
        for (JsonElement e : sections) {
            JsonObject s = e.getAsJsonObject();
            if ((!s.has("Down") || price >= s.get("Down").getAsDouble()) && (!s.has("Up") || price < s.get("Up").getAsDouble())) {
                return true;
            }
        }
        return false;
    }

    /** A fact's dimension: Pro, Company, Reg, Area from its company; Spec, Brand, Ind, PriceType, ... from its spec; XName their names. */
    private static String dim(Store db, JsonObject f, String by) {
        JsonObject c = db.first("anaCompanies", "code", text(f, "Company")), s = db.first("anaSpecs", "speccode", text(f, "Spec"));
        switch (by) {
            case "Pro":
                return c == null ? "" : text(c, "PId");
            case "ProName":
                JsonObject p = c == null ? null : db.first("anaCompanies", "code", text(c, "PId"));
                return p == null ? "" : text(p, "name");
            case "Company":
                return text(f, "Company");
            case "CompanyName":
                return c == null ? "" : text(c, "name");
            case "Reg":
            case "Area":
                return c == null ? "" : text(c, by);
            case "Spec":
                return text(f, "Spec");
            case "SpecName":
                return s == null ? "" : text(s, "specname");
            default:
                return s == null ? "" : text(s, by);
        }
    }

    /** Market prices of the companies and specs asked for, one price per date; dates without any price in NoPriceDate. */
    private static Object marketPrice(Store db, CrmServer.Req r) {
        Set<String> companies = codes(r.str("company")), specs = codes(r.str("spec"));
        String start = r.str("starttime") == null ? "" : r.str("starttime"), end = r.str("endtime") == null ? "9" : r.str("endtime");
        List<JsonObject> prices = db.select("anaPrices", p -> (companies.isEmpty() || companies.contains("1") || companies.contains(text(p, "company")))
                && text(p, "time").compareTo(start) >= 0 && text(p, "time").substring(0, 10).compareTo(end) <= 0);
        TreeSet<String> dates = new TreeSet<>();
        prices.forEach(p -> dates.add(text(p, "time")));
        prices.removeIf(p -> !specs.isEmpty() && !specs.contains(text(p, "speccode")));
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject p : prices) {
            JsonObject row = rows.computeIfAbsent(text(p, "company") + "/" + text(p, "speccode"), k -> {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"companycode:company", "companymode:companymode", "speccode:speccode", "specmode:specmode"}) {
                    o.addProperty(f.split(":")[0], text(p, f.split(":")[1]));
                }
                o.add("price", new JsonArray());
                dates.forEach(d -> {
                    JsonObject b = new JsonObject();
                    b.addProperty("time", d);
                    b.addProperty("Price", 0);
                    b.addProperty("LastPrice", 0);
                    b.addProperty("DisPrice", 0);
                    o.getAsJsonArray("price").add(b);
                });
                return o;
            });
            JsonObject b = row.getAsJsonArray("price").get(dates.headSet(text(p, "time")).size()).getAsJsonObject();
            for (String k : new String[]{"Price", "LastPrice", "DisPrice"}) {
                b.add(k, p.get(k));
            }
        }
        List<String> none = dates.stream().filter(d -> prices.stream().noneMatch(p -> text(p, "time").equals(d))).collect(Collectors.toList());
        List<String> shown = dates.stream().filter(d -> !none.contains(d)).collect(Collectors.toList());
        List<JsonObject> list = new ArrayList<>(rows.values());
        int sort = r.integer("sort", 0);
        if (sort >= 0 && sort < shown.size()) {
            int at = new ArrayList<>(dates).indexOf(shown.get(sort));
            list.sort(Comparator.comparingDouble((JsonObject o) -> o.getAsJsonArray("price").get(at).getAsJsonObject().get("Price").getAsDouble()).reversed());
        }
        CrmServer.Page page = Store.page(list, r.integer("pageIndex", 1), r.integer("pageSize", 30));
        JsonObject o = new JsonObject();
        o.add("MarketPricerfInfo", (JsonArray) page.items);
        JsonArray noPrice = new JsonArray();
        none.forEach(noPrice::add);
        o.add("NoPriceDate", noPrice);
        return new CrmServer.Page(o, page.total);
    }

    /** Every half-year from the earliest agreement to the current one, latest first. */
    private static List<String> halves(Store db) {
        LocalDate today = LocalDate.now();
        int last = today.getYear() * 2 + (today.getMonthValue() > 6 ? 1 : 0);
        int first = db.select("anaFacts", f -> f.has("Half")).stream().mapToInt(f -> Integer.parseInt(text(f, "Half").substring(0, 4)) * 2
                + (text(f, "Half").endsWith("2") ? 1 : 0)).min().orElse(last);
        List<String> out = new ArrayList<>();
        for (int h = last; h >= first; h--) {
            out.add(h / 2 + (h % 2 == 0 ? "1" : "2"));
        }
        return out;
    }

    /** The request's list field (a JSON array, or "" for none). */
    private static List<String> list(CrmServer.Req r, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.body.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> {
                if (!x.isJsonNull() && !x.getAsString().isEmpty()) {
                    out.add(x.getAsString());
                }
            });
        }
        return out;
    }

    private static Set<String> codes(String commaList) {
        Set<String> out = new TreeSet<>();
        for (String c : String.valueOf(commaList == null ? "" : commaList).split(",")) {
            if (!c.trim().isEmpty()) {
                out.add(c.trim());
            }
        }
        return out;
    }

    private static boolean flag(String v) {
        return "1".equals(v) || "true".equalsIgnoreCase(v);
    }

    private static long sum(List<JsonObject> rows, String key) {
        return rows.stream().mapToLong(f -> f.has(key) ? f.get(key).getAsLong() : 0).sum();
    }

    private static double dsum(List<JsonObject> rows, String key) {
        return rows.stream().mapToDouble(f -> f.has(key) ? f.get(key).getAsDouble() : 0).sum();
    }

    private static double round(double v) {
        return Math.round(v * 10000) / 10000.0;
    }

    private static JsonObject node(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        o.add(k1.equals("Code") ? "Child" : k1.equals("specname") ? "childlist" : "child", new JsonArray());
        return o;
    }

    private static JsonObject jp(String code, String name, String pid, String lev) {
        JsonObject o = node("code", code, "name", name);
        o.remove("child");
        o.addProperty("PId", pid);
        o.addProperty("Lev", lev);
        o.add("childlist", new JsonArray());
        return o;
    }
}
