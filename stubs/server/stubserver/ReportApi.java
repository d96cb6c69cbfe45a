/*
 * The stand-in server's information-reporting endpoints (Retrofit, api/Crm/InfoReport/ and
 * Common/UploadFileList): market prices (marketPrices, one row per reported specification, listed
 * as one entry per day and company), collection points by company, SMS receivers and the business
 * information sent to them (infoReports), marketing dynamics with their attachments, important
 * market news, competitor brand strategies, and the file library (folders, libraryFiles; uploads
 * kept in the store's files under files/report/... and served back from there).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static stubserver.Store.text;

class ReportApi {

    private static final String P = "api/Crm/InfoReport/";
    /** PriceType 1..5: the market-price bands 0-15, 15-30, 30-50, 50-100, 100 and more. */
    /** The longest business information sent by SMS. */
    private static final int SMS_LIMIT = 300;
    private static final double[] BANDS = {0, 15, 30, 50, 100, Double.MAX_VALUE};

    static void register(CrmServer s) {
        Store db = s.store;
        s.on("api/Crm/Common/UploadFileList", r -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                if (f.getValue().length == 0) {
                    throw new CrmServer.ApiError(1, "文件为空：" + f.getKey().replaceAll(".*/", ""));
                }
            }
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                String name = f.getKey().replaceAll(".*/", ""), path = "files/report/" + UUID.randomUUID() + "/" + name;
                db.files.put(path, f.getValue());
                JsonObject o = new JsonObject();
                o.addProperty("FileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
                o.addProperty("FileName", name);
                o.addProperty("FilePath", path);
                o.addProperty("FileSize", f.getValue().length);
                out.add(o);
            }
            if (out.size() == 0) {
                throw new CrmServer.ApiError(1, "没有文件");
            }
            return out;
        });
        s.on(P + "GetRecever", r -> db.select("receivers", x -> CommonApi.has(r.str("KeyWord"), x, "FullName", "MobilePhone")));
        s.on(P + "GetCollectionPoint", r -> db.select("collectionPoints", x -> CommonApi.is(r, "CompanyId", x, "Z_BCOM")));
        // The prices reported for a day, one entry per specification with its average market price.
        s.on(P + "GetSpecifications", r -> {
            Map<String, List<JsonObject>> bySpec = new LinkedHashMap<>();
            for (JsonObject p : db.select("marketPrices", x -> text(x, "Date").equals(day(r.str("Date")))
                    && CommonApi.has(r.str("KeyWord"), x, "C_CIG_MODE"))) {
                bySpec.computeIfAbsent(text(p, "C_CIG_MODE"), k -> new ArrayList<>()).add(p);
            }
            return bySpec.entrySet().stream().map(e -> {
                double avg = e.getValue().stream().mapToDouble(x -> x.get("MarketPrice").getAsDouble()).average().orElse(0);
                JsonObject o = new JsonObject();
                o.addProperty("C_CIG_MODE", e.getKey());
                o.addProperty("ITChain", e.getValue().size());
                o.addProperty("VALUE_CLLC_POINT", avg);
                o.addProperty("Details", e.getKey() + "市场价" + String.format("%.1f", avg) + "元");
                return o;
            }).collect(Collectors.toList());
        });
        s.on(P + "PostInfoReport", r -> {
            if (AdvertApi.strings(r.body.get("Tel")).isEmpty() || text(r.body, "CigaretteInfo").trim().isEmpty()) {
                throw new CrmServer.ApiError(1, "请选择接收人并填写内容");
            }
            if (text(r.body, "CigaretteInfo").length() > SMS_LIMIT) {
                throw new CrmServer.ApiError(1, "报送内容不能超过" + SMS_LIMIT + "字");
            }
            JsonObject row = db.insert("infoReports", r.body.deepCopy());
            row.addProperty("UserId", text(r.user, "UserId"));
            return null;
        });
        // Market prices: filtered by company, brand or specification, date range and price band; one entry per day and company.
        s.on(P + "GetMarketPrice", r -> {
            int band = r.integer("PriceType", 0);
            Map<String, JsonObject> days = new LinkedHashMap<>();
            List<JsonObject> rows = db.select("marketPrices", x -> CommonApi.is(r, "CompanyId", x, "CompanyId")
                    && (empty(r.str("BrandId")) || r.str("BrandId").equals(text(x, "ID")) || r.str("BrandId").equals(text(x, "Z_BRD")))
                    && AdvertApi.within(text(x, "Date"), day(r.str("Date")), day(r.str("Date2")))
                    && (band < 1 || band > 5 || x.get("MarketPrice").getAsDouble() >= BANDS[band - 1] && x.get("MarketPrice").getAsDouble() < BANDS[band]));
            rows.sort(Comparator.comparing((JsonObject x) -> text(x, "Date")).reversed());
            for (JsonObject x : rows) {
                JsonObject d = days.computeIfAbsent(text(x, "Date") + "/" + text(x, "CompanyId"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("DAY", text(x, "Date"));
                    o.addProperty("Company", text(x, "Company"));
                    o.add("ProductDetails", new JsonArray());
                    return o;
                });
                JsonObject p = new JsonObject();
                p.addProperty("Brand", text(x, "C_CIG_MODE"));
                p.add("MarketPrice", x.get("MarketPrice"));
                d.getAsJsonArray("ProductDetails").add(p);
            }
            return Store.page(new ArrayList<>(days.values()), r.integer("pageIndex", 1), r.integer("pageSize", 10));
        });
        s.on(P + "PostMarketPriceReport", r -> {
            JsonObject in = r.body;
            if (empty(text(in, "CompanyId")) || empty(text(in, "Date")) || AdvertApi.array(in, "Specifications").size() == 0) {
                throw new CrmServer.ApiError(1, "上报信息不完整");
            }
            String point = text(in, "CollectionPoint");
            JsonObject cp = db.select("collectionPoints", x -> text(x, "Z_BCOM").equals(text(in, "CompanyId"))
                    && (point.equals(text(x, "MS_PQ_CLLC_POINTId")) || point.equals(text(x, "CLLC_POINT_NAME")))).stream().findFirst().orElse(null);
            for (JsonElement e : in.getAsJsonArray("Specifications")) {
                JsonObject spec = e.getAsJsonObject(), row = new JsonObject();
                row.addProperty("Id", db.newId());
                row.addProperty("SalesAreaId", text(in, "SalesAreaId"));
                row.addProperty("CompanyId", text(in, "CompanyId"));
                row.addProperty("Date", day(text(in, "Date")));
                row.addProperty("Company", text(in, "CompanyName"));
                row.addProperty("CollectionPointId", cp == null ? "" : text(cp, "MS_PQ_CLLC_POINTId"));
                row.addProperty("CollectionPoint", cp == null ? "" : text(cp, "CLLC_POINT_NAME"));
                for (String f : new String[]{"ID", "Z_BRD", "Brand", "C_CIG_MODE"}) {
                    row.addProperty(f, text(spec, f));
                }
                row.add("N_WHOLESALE_PRICE", spec.get("N_WHOLESALE_PRICE"));
                row.add("MarketPrice", spec.get("VALUE_CLLC_POINT"));
                row.addProperty("UserId", text(r.user, "UserId"));
                db.insert("marketPrices", row);
            }
            return null;
        });
        // Marketing dynamics, market news and brand strategies: listed by keyword, sales area (and below), company, dates.
        s.on(P + "GetMarketingDynamics", r -> list(db, r, "marketDynamics", "POST_TITLE", "POST_ABSTRACT", "C_AUTHOR"));
        s.on(P + "GetMarketNews", r -> list(db, r, "marketNews", "content", "FullName", "C_CAPTION"));
        s.on(P + "GetMarketingStrategy", r -> list(db, r, "marketStrategies", "content", "C_CIG_MODE", "C_CAPTION"));
        s.on(P + "PostMarketingDynamicsReport", r -> {
            JsonObject in = r.body;
            if (empty(text(in, "SalesAreaId")) || empty(text(in, "CompanyId")) || empty(text(in, "Title"))) {
                throw new CrmServer.ApiError(1, "上报信息不完整");
            }
            JsonObject row = report(db, r, "marketDynamics", text(in, "SalesAreaId"), text(in, "CompanyId"));
            row.addProperty("YEAR", text(in, "YEAR"));
            row.addProperty("MONTH", text(in, "MONTH"));
            row.addProperty("POST_THEMETYPE1", text(in, "POST_THEMETYPE1"));
            row.addProperty("POST_TITLE", text(in, "Title"));
            row.addProperty("POST_ABSTRACT", text(in, "Abstract"));
            JsonArray files = new JsonArray();
            for (JsonElement e : AdvertApi.array(in, "Info")) {
                JsonObject f = new JsonObject();
                f.addProperty("Caption", text(e.getAsJsonObject(), "Caption").replaceFirst("\\.[^.]*$", "")); // the app adds the path's extension
                f.addProperty("FilePath", text(e.getAsJsonObject(), "FilePath"));
                files.add(f);
            }
            row.add("FilePathList", files);
            return null;
        });
        s.on(P + "PostMarketNewsReport", r -> {
            required(r, "SalesAreaId", "CompanyId", "Content");
            JsonObject row = report(db, r, "marketNews", r.str("SalesAreaId"), r.str("CompanyId"));
            row.addProperty("C_CAPTION", text(row, "S_BCOM"));
            row.addProperty("content", r.str("Content"));
            return null;
        });
        s.on(P + "PostMarketingStrategyReport", r -> {
            required(r, "SalesAreaId", "CompanyId", "BrandId", "Content");
            JsonObject row = report(db, r, "marketStrategies", r.str("SalesAreaId"), r.str("CompanyId"));
            JsonObject spec = db.first("specs", "ID", r.str("Specifications"));
            JsonObject brand = db.first("specs", "Z_BRD", r.str("BrandId"));
            row.addProperty("BrandId", r.str("BrandId"));
            row.addProperty("SpecId", empty(r.str("Specifications")) ? "" : r.str("Specifications"));
            row.addProperty("C_CAPTION", brand == null ? "" : text(brand, "Brand"));
            row.addProperty("C_CIG_MODE", spec == null ? "" : text(spec, "C_CIG_MODE"));
            row.addProperty("content", r.str("Content"));
            return null;
        });
        // File library
        s.on(P + "GetFolderSetInfo", r -> db.select("folders", x -> true));
        s.on(P + "GetFileManagement", r -> {
            Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("SalesAreaId"));
            List<JsonObject> rows = db.select("libraryFiles", x -> (empty(r.str("SalesAreaId")) || areas.contains(text(x, "SalesAreaId")))
                    && CommonApi.is(r, "CompanyId", x, "CompanyId") && CommonApi.is(r, "SysFolderSetId", x, "SysFolderSetId"));
            rows.sort(Comparator.comparing((JsonObject x) -> text(x, "Date")).reversed());
            return Store.page(rows, r.integer("pageIndex", 1), r.integer("pagesize", 10));
        });
        s.on(P + "PostFileManagementUpload", r -> {
            JsonArray in = AdvertApi.array(r.body, "FilesUploadInfo");
            for (JsonElement e : in) {
                JsonObject f = e.getAsJsonObject();
                if (empty(text(f, "SysFolderSetId")) || !db.files.containsKey(text(f, "FilePath"))) {
                    throw new CrmServer.ApiError(1, empty(text(f, "SysFolderSetId")) ? "请选择文件类型" : "文件未上传");
                }
            }
            for (JsonElement e : in) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("Caption", text(row, "Caption").replaceFirst("\\.[^.]*$", "")); // the app adds the path's extension
                row.addProperty("FullName", text(r.user, "FullName"));
                row.addProperty("Date", LocalDate.now().toString());
                db.insert("libraryFiles", row);
            }
            return null;
        });
    }

    private static CrmServer.Page list(Store db, CrmServer.Req r, String table, String... searched) {
        Set<String> areas = CommonApi.under(db.table("salesAreas"), "REG_SALES_REGIONId", "PARENTID", r.str("R_AREA"));
        String code = r.str("C_CIG_CODE");
        List<JsonObject> rows = db.select(table, x -> (empty(r.str("R_AREA")) || areas.contains(text(x, "R_AREA")))
                && CommonApi.is(r, "Z_BCOM", x, "Z_BCOM") && CommonApi.has(r.str("KeyWord"), x, searched)
                && (empty(code) || code.equals(text(x, "BrandId")) || code.equals(text(x, "SpecId")))
                && AdvertApi.within(text(x, "Date"), day(r.str("Date")), day(r.str("Date2"))));
        rows.sort(Comparator.comparing((JsonObject x) -> text(x, "Date")).reversed());
        return Store.page(rows, r.integer("pageIndex", 1), r.integer("pageSize", 10));
    }

    /** A new report row of the user's for the area and company. */
    private static JsonObject report(Store db, CrmServer.Req r, String table, String area, String company) {
        JsonObject row = new JsonObject();
        row.addProperty("Id", db.newId());
        row.addProperty("R_AREA", area);
        row.addProperty("S_AREA", AdvertApi.name(db, "salesAreas", "REG_SALES_REGIONId", area, "C_CAPTION"));
        row.addProperty("Z_BCOM", company);
        row.addProperty("S_BCOM", AdvertApi.name(db, "bcoms", "C_CODE", company, "C_CAPTION"));
        row.addProperty("FullName", text(r.user, "FullName"));
        row.addProperty("C_AUTHOR", text(r.user, "FullName"));
        row.addProperty("Date", AdvertApi.now().replace('T', ' '));
        return db.insert(table, row);
    }

    private static void required(CrmServer.Req r, String... fields) throws CrmServer.ApiError {
        for (String f : fields) {
            if (empty(r.str(f))) {
                throw new CrmServer.ApiError(1, "缺少" + f);
            }
        }
    }

    /** A date as yyyy-MM-dd (the app may send 2024-5-9); other text as it is. */
    static String day(String s) {
        java.util.regex.Matcher m = s == null ? null : java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(.*)").matcher(s);
        return m == null || !m.matches() ? s : String.format("%s-%02d-%02d%s", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(4));
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
