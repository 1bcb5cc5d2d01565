-- Seed of the stock cache reqdata.db that StockCache copies from res/raw/reqdata.db on first start.
-- Build: sqlite3 src/main/res/raw/reqdata.db < src/main/sql/reqdata.sql
-- Tables as StockCache.initTables creates them (TableDatabase puts "id integer primary key" first);
-- user_version 4 is the version StockCache opens it with, so no upgrade replaces it.
PRAGMA user_version = 4;
create table if not exists stockupdata(id integer primary key, updatedate varchar);
create table if not exists userstocklocal(id integer primary key, stocktype varchar, stockcode varchar, stockname varchar, stockpyjc varchar, updatedate varchar);
create table if not exists marketlist(id integer primary key, markettype integer, marketid integer, marketstatus integer);
create view if not exists queryview as select b.markettype, a.stockcode ,a.stockname, a.stockpyjc, b.marketid FROM userstocklocal as a left outer join marketlist as b on a.stocktype = b.markettype WHERE b.markettype > 0;
create index if not exists userstocklocalindex on userstocklocal(stockcode,stockname,stockpyjc);
create index if not exists marketlistindex on marketlist(markettype);
insert into stockupdata(updatedate) values ('20161101');
-- Market types: 0x1100/0x1200 Shanghai/Shenzhen indices, 0x1101/0x1201 Shanghai/Shenzhen A shares.
insert into marketlist(markettype, marketid, marketstatus) values (4352, 1, 1), (4353, 1, 1), (4608, 2, 1), (4609, 2, 1);
insert into userstocklocal(stocktype, stockcode, stockname, stockpyjc, updatedate) values
 ('4352', '1A0001', '上证指数', 'SZZS', '20161101'),
 ('4608', '399001', '深证成指', 'SZCZ', '20161101'),
 ('4608', '399006', '创业板指', 'CYBZ', '20161101'),
 ('4353', '600000', '浦发银行', 'PFYH', '20161101'),
 ('4353', '600036', '招商银行', 'ZSYH', '20161101'),
 ('4353', '600519', '贵州茅台', 'GZMT', '20161101'),
 ('4353', '601318', '中国平安', 'ZGPA', '20161101'),
 ('4609', '000001', '平安银行', 'PAYH', '20161101'),
 ('4609', '000002', '万科A', 'WKA', '20161101'),
 ('4609', '000858', '五粮液', 'WLY', '20161101');
