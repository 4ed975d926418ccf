-- 名字鷹狩のマスターデータ (myojiFalconry.db)。サーバー代替 GameServer が起動時にこのスクリプトから作り、
-- item 画像（仮の一色画像）と一緒に zip にして /myojiFalconryWeb/gameDb/ で配る。中身は作り物。
-- 表と列はアプリの SQL が読むものだけ。文は ";" で終わる行で区切る。

-- アイテム: item_kind 1 田の道具 / 2,3 武具（装備）/ 4 建物 / 5 その他。装備の item_effect 3 攻撃、4 守り。item_seller 0 いつでも売る、1 行商人がいる時だけ、9 売らない
CREATE TABLE item (item_id INTEGER PRIMARY KEY, item_name TEXT, item_price INTEGER, item_kind TEXT, item_text TEXT,
  item_image TEXT, item_effect TEXT, item_effect_time INTEGER, item_effect_percent INTEGER, item_seller TEXT,
  item_grade TEXT, item_need INTEGER, item_rare TEXT, building_kind TEXT, building_size INTEGER, max_direction INTEGER,
  sort_order INTEGER);
INSERT INTO item VALUES (1, '鍬', 300, '1', '田を耕す鍬。一時間のあいだ稲の実りが増える', 'kuwa.png', '1', 3600, 10, '0', '1', 0, '0', '', 0, 0, 1);
INSERT INTO item VALUES (2, '鎌', 500, '1', '稲刈りの鎌。二時間のあいだ稲の実りが増える', 'kama.png', '1', 7200, 20, '0', '1', 0, '0', '', 0, 0, 2);
INSERT INTO item VALUES (3, '肥やし', 800, '1', '田に撒くと三時間のあいだ稲がよく育つ', 'koyashi.png', '2', 10800, 30, '1', '2', 0, '0', '', 0, 0, 3);
INSERT INTO item VALUES (8, '水車', 1500, '1', '一日のあいだ田の実りが増える', 'suisha.png', '2', 86400, 15, '0', '2', 1, '0', '', 0, 0, 4);
INSERT INTO item VALUES (24, '豊作祈願の札', 2000, '1', '半日のあいだ稲の実りが倍になる。重ねて使えない', 'fuda.png', '24', 43200, 100, '1', '3', 0, '1', '', 0, 0, 5);
INSERT INTO item VALUES (25, '鷹の餌', 200, '5', '鷹狩の回数が一回増える', 'esa.png', '25', 0, 1, '0', '1', 0, '0', '', 0, 0, 6);
INSERT INTO item VALUES (26, '上等な鷹の餌', 600, '5', '鷹狩の回数が三回増える', 'esa2.png', '25', 0, 3, '9', '2', 0, '0', '', 0, 0, 7);
INSERT INTO item VALUES (27, '招き猫', 3000, '5', '一日のあいだ来訪者が増える', 'maneki.png', '12', 86400, 20, '9', '2', 0, '1', '', 0, 0, 8);
INSERT INTO item VALUES (28, '追放状', 1000, '5', '村の家を一つ追放できる', 'tsuiho.png', '19', 0, 0, '0', '2', 0, '0', '', 0, 0, 9);
INSERT INTO item VALUES (101, '木刀', 400, '2', '攻撃が少し上がる', 'bokuto.png', '3', 0, 5, '0', '1', 0, '0', '', 0, 0, 10);
INSERT INTO item VALUES (102, '打刀', 1200, '2', '攻撃が上がる', 'uchigatana.png', '3', 0, 10, '0', '2', 0, '0', '', 0, 0, 11);
INSERT INTO item VALUES (103, '名刀 鷹切', 8000, '2', '攻撃が大きく上がる', 'takagiri.png', '3', 0, 25, '1', '3', 102, '1', '', 0, 0, 12);
INSERT INTO item VALUES (111, '陣笠', 300, '3', '守りが少し上がる', 'jingasa.png', '4', 0, 5, '0', '1', 0, '0', '', 0, 0, 13);
INSERT INTO item VALUES (112, '胴丸', 1500, '3', '守りが上がる', 'domaru.png', '4', 0, 10, '0', '2', 0, '0', '', 0, 0, 14);
INSERT INTO item VALUES (113, '大鎧', 9000, '3', '守りが大きく上がる', 'oyoroi.png', '4', 0, 25, '1', '3', 112, '1', '', 0, 0, 15);
INSERT INTO item VALUES (161, '天下の名物茶碗', 0, '2', '同盟の証に贈られる名物', 'chawan.png', '8', 0, 15, '9', '3', 0, '1', '', 0, 0, 16);
INSERT INTO item VALUES (200, '脇差', 100, '2', '手頃な短い刀。攻撃が少し上がる', 'wakizashi.png', '3', 0, 3, '0', '1', 0, '0', '', 0, 0, 17);
INSERT INTO item VALUES (203, '長屋', 1000, '4', '家臣が住める家。人口の上限が増える', 'nagaya.png', '9', 0, 10, '0', '1', 0, '0', '1', 1, 2, 20);
INSERT INTO item VALUES (204, '蔵', 2500, '4', '稲をたくさん蓄えられる', 'kura.png', '10', 0, 1000, '0', '2', 0, '0', '2', 1, 2, 21);
INSERT INTO item VALUES (205, '鷹小屋', 3000, '4', '鷹狩の得点が上がる', 'takagoya.png', '13', 0, 10, '0', '2', 0, '0', '3', 1, 2, 22);
INSERT INTO item VALUES (206, '茶室', 5000, '4', '家臣の満足度が上がる', 'chashitsu.png', '26', 0, 5, '1', '3', 0, '1', '4', 2, 2, 23);
INSERT INTO item VALUES (227, '天守', 20000, '4', '国の守りと満足度が大きく上がる', 'tenshu.png', '28', 0, 20, '9', '3', 0, '1', '5', 2, 1, 24);
INSERT INTO item VALUES (301, '鷹の絵巻', 700, '5', '飾ると満足度が上がる', 'emaki.png', '27', 86400, 5, '0', '1', 0, '0', '', 0, 0, 30);
INSERT INTO item VALUES (302, '酒樽', 900, '5', '家臣に振る舞うと満足度が上がる', 'sakadaru.png', '26', 43200, 5, '0', '1', 0, '0', '', 0, 0, 31);
INSERT INTO item VALUES (603, '金の鷹', 0, '5', '超お買い得パックの特典', 'kintaka.png', '31', 0, 10, '9', '3', 0, '1', '', 0, 0, 40);
INSERT INTO item VALUES (613, '金の鈴', 0, '5', '超お買い得パックの特典', 'kinsuzu.png', '32', 0, 10, '9', '3', 0, '1', '', 0, 0, 41);
INSERT INTO item VALUES (647, '楽茶碗', 1200, '5', '茶会に使う茶碗。飾ると満足度が上がる', 'rakuchawan.png', '27', 86400, 3, '0', '1', 0, '0', '', 0, 0, 32);
INSERT INTO item VALUES (648, '茶釜', 2000, '5', '茶会で湯を沸かす釜。飾ると満足度が上がる', 'chagama.png', '27', 86400, 4, '0', '2', 0, '0', '', 0, 0, 33);
INSERT INTO item VALUES (649, '茶杓', 600, '5', '茶会で抹茶をすくう匙', 'chashaku.png', '27', 86400, 2, '0', '1', 0, '0', '', 0, 0, 34);
INSERT INTO item VALUES (650, '茶入', 1500, '5', '抹茶を入れる器。飾ると満足度が上がる', 'chaire.png', '27', 86400, 3, '0', '2', 0, '0', '', 0, 0, 35);
INSERT INTO item VALUES (657, '金の屏風', 0, '4', '超お買い得パックの特典', 'byobu.png', '28', 0, 10, '9', '3', 0, '1', '6', 1, 2, 42);
INSERT INTO item VALUES (660, '名馬', 4000, '5', '流鏑馬に出せる馬。持っていると流鏑馬が開ける', 'meiba.png', '27', 86400, 5, '0', '2', 0, '0', '', 0, 0, 25);
INSERT INTO item VALUES (675, '能装束', 5000, '5', '能を舞う装束。能面と揃うと能会が開ける', 'noshozoku.png', '27', 86400, 5, '0', '3', 0, '1', '', 0, 0, 26);
INSERT INTO item VALUES (699, '水指', 1800, '5', '茶会の水を入れる器。商人から買える', 'mizusashi.png', '27', 86400, 3, '1', '2', 0, '0', '', 0, 0, 36);
INSERT INTO item VALUES (700, '棗', 1000, '5', '薄茶を入れる器。商人から買える', 'natsume.png', '27', 86400, 2, '1', '1', 0, '0', '', 0, 0, 37);
INSERT INTO item VALUES (701, '茶筅', 500, '5', '抹茶を点てる道具。商人から買える', 'chasen.png', '27', 86400, 2, '1', '1', 0, '0', '', 0, 0, 38);
INSERT INTO item VALUES (702, '名物茶碗 鷹の羽', 8000, '5', '茶人が欲しがる名物。商人から買える', 'takanoha.png', '27', 86400, 10, '1', '3', 0, '1', '', 0, 0, 39);
INSERT INTO item VALUES (800, '神の勾玉', 0, '5', '神様からの授かり物', 'magatama.png', '35', 0, 10, '9', '3', 0, '1', '', 0, 0, 50);
INSERT INTO item VALUES (801, '神の鏡', 0, '5', '神様からの授かり物', 'kagami.png', '35', 0, 15, '9', '3', 0, '1', '', 0, 0, 51);
INSERT INTO item VALUES (802, '神の剣', 0, '2', '神様からの授かり物', 'tsurugi.png', '3', 0, 30, '9', '3', 0, '1', '', 0, 0, 52);
INSERT INTO item VALUES (803, '鷹匠の免状', 10000, '5', '一度だけ買える。鷹狩の得点がずっと上がる', 'menjo.png', '36', 0, 10, '0', '3', 0, '1', '', 0, 0, 53);
INSERT INTO item VALUES (806, '能面', 3000, '5', '能装束と揃うと能会が開ける', 'nomen.png', '27', 86400, 5, '0', '3', 675, '1', '', 0, 0, 57);
INSERT INTO item VALUES (836, '南蛮渡来の望遠鏡', 0, '5', '遠くの国がよく見える', 'bouenkyo.png', '31', 0, 5, '9', '3', 0, '1', '', 0, 0, 54);
INSERT INTO item VALUES (972, '唐の壺', 0, '5', '大陸の国から贈られた壺', 'tsubo.png', '32', 0, 10, '9', '3', 0, '1', '', 0, 0, 55);
INSERT INTO item VALUES (973, '南蛮の時計', 0, '5', '西の国から贈られた時計', 'tokei.png', '32', 0, 10, '9', '3', 0, '1', '', 0, 0, 56);
INSERT INTO item VALUES (940, '高麗の屏風', 0, '5', '亜細亜を制した証の屏風', 'byobu.png', '32', 0, 10, '9', '3', 0, '1', '', 0, 0, 58);

-- 神様がくれるアイテム
CREATE TABLE godItem (item_id INTEGER PRIMARY KEY);
INSERT INTO godItem VALUES (800);
INSERT INTO godItem VALUES (801);
INSERT INTO godItem VALUES (802);

-- 国: area 1 日本 (1〜50、10×5 の升目と 111〜121)、2 大陸 (51〜70、5×4)、3 西洋 (71〜90、5×4)。
-- attack_country_id は隣の国 (升目の上下左右) をカンマ区切りで。castle_x, castle_y は地図上の dp
CREATE TABLE country (country_id INTEGER PRIMARY KEY, area INTEGER, head_name TEXT, country_name TEXT,
  attack_country_id TEXT, compatibility INTEGER, treasure_item_id INTEGER, power INTEGER, castle_x INTEGER,
  castle_y INTEGER, fit_item_id TEXT);
INSERT INTO country
WITH RECURSIVE
  area(area, first, cols, n) AS (VALUES (1, 1, 10, 50), (2, 51, 5, 20), (3, 71, 5, 20)),
  idx(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM idx WHERE i < 49),
  cell AS (SELECT a.area, a.first, a.cols, a.n, i, i % a.cols AS col, i / a.cols AS row
           FROM area a JOIN idx ON i < a.n)
SELECT first + i, area,
  substr('織田武田上杉毛利島津伊達北条今川浅井朝倉大友長宗', (i % 14) * 2 + 1, 2) || substr('信玄謙元久政氏義長景', (i % 10) + 1, 1) || substr('長信虎就宗康直光綱成', ((i / 10) % 10) + 1, 1),
  CASE area
    WHEN 1 THEN substr('尾張美濃甲斐越後安芸薩摩陸奥相模駿河近江越前豊後土佐伊予讃岐阿波播磨備前備中但馬因幡出雲石見長門周防筑前筑後肥前肥後日向大隅伊勢志摩伊賀大和紀伊河内和泉摂津丹波丹後若狭加賀能登越中飛騨信濃上野下野武蔵下総', i * 2 + 1, 2)
    WHEN 2 THEN substr('遼東遼西燕山趙北斉東魯南韓原魏中秦川楚南呉江越南蜀中巴東漢中隴西河東河北山南嶺南安南高麗', i * 2 + 1, 2) || '国'
    ELSE substr('英蘭仏西葡伊独墺瑞典丁抹露波洪希羅馬普蘇', i + 1, 1) || '王国'
  END,
  trim((CASE WHEN col > 0 THEN (first + i - 1) || ',' ELSE '' END)
    || (CASE WHEN col < cols - 1 AND i + 1 < n THEN (first + i + 1) || ',' ELSE '' END)
    || (CASE WHEN row > 0 THEN (first + i - cols) || ',' ELSE '' END)
    || (CASE WHEN i + cols < n THEN (first + i + cols) || ',' ELSE '' END), ','),
  (i * 37) % 100,
  CASE i % 4 WHEN 0 THEN 102 WHEN 1 THEN 112 WHEN 2 THEN 103 ELSE 113 END,
  10 + (i * 7) % 60 + (area - 1) * 20,
  40 + col * 70, 40 + row * 70,
  CASE i % 3 WHEN 0 THEN '101' WHEN 1 THEN '111' ELSE '203' END
FROM cell;
-- 大陸への入口: 肥前 (28) から海を渡った国 (70)。AsiaActivity は持っている国の隣からしか攻め先を作らない
UPDATE country SET attack_country_id = attack_country_id || ',70' WHERE country_id = 28;
-- 日本の残り 11 国 (111〜121): 日本の升目の 6・7 行目で、5 行目 (41〜50) の下に続く。
-- 自分の国のほかに 60 国を制覇できるように (60 国で天下統一)
INSERT INTO country
WITH RECURSIVE idx(i) AS (SELECT 0 UNION ALL SELECT i + 1 FROM idx WHERE i < 10)
SELECT 111 + i, 1,
  substr('真田黒田細川加藤福島井伊本多榊原酒井佐竹南部', i * 2 + 1, 2) || '昌幸',
  substr('佐渡隠岐対馬壱岐淡路安房上総常陸出羽山城三河', i * 2 + 1, 2),
  trim((CASE WHEN i % 10 > 0 THEN (110 + i) || ',' ELSE '' END)
    || (CASE WHEN i % 10 < 9 AND i < 10 THEN (112 + i) || ',' ELSE '' END)
    || (CASE WHEN i < 10 THEN (41 + i) ELSE (101 + i) END)
    || (CASE WHEN i = 0 THEN ',121' ELSE '' END), ','),
  ((50 + i) * 37) % 100,
  CASE i % 4 WHEN 0 THEN 102 WHEN 1 THEN 112 WHEN 2 THEN 103 ELSE 113 END,
  10 + ((50 + i) * 7) % 60,
  40 + (i % 10) * 70, 40 + (5 + i / 10) * 70,
  CASE i % 3 WHEN 0 THEN '101' WHEN 1 THEN '111' ELSE '203' END
FROM idx;
UPDATE country SET attack_country_id = attack_country_id || ',' || (country_id + 70) WHERE country_id BETWEEN 41 AND 50;

-- 官位: 1〜301 (301 は天下統一の後)。color は先頭の # なしの16進 (読む側が # を付ける)
CREATE TABLE officeRank (rank INTEGER PRIMARY KEY, name TEXT, color TEXT);
INSERT INTO officeRank
WITH RECURSIVE r(rank) AS (SELECT 1 UNION ALL SELECT rank + 1 FROM r WHERE rank < 301)
SELECT rank,
  CASE
    WHEN rank = 301 THEN '天下人'
    WHEN rank >= 297 THEN CASE rank WHEN 297 THEN '内大臣' WHEN 298 THEN '右大臣' WHEN 299 THEN '左大臣' ELSE '太政大臣' END
    ELSE substr('初位八位七位六位五位四位三位二位一位', ((rank - 1) / 33) * 2 + 1, 2)
      || CASE (rank - 1) % 3 WHEN 0 THEN '下' WHEN 1 THEN '中' ELSE '上' END || ((rank - 1) % 33 / 3 + 1) || '等'
  END,
  CASE WHEN rank >= 297 THEN 'b8860b' WHEN rank >= 137 THEN '8b0000' WHEN rank >= 38 THEN '00008b' ELSE '000000' END
FROM r;

-- 名字: 順位 1〜92930 (来訪者はこの範囲から選ばれる)。作り物の名字と人数
CREATE TABLE myoji (rank INTEGER PRIMARY KEY, myoji_kanji TEXT, count INTEGER);
INSERT INTO myoji
WITH RECURSIVE r(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM r WHERE n < 92929),
  k(a, b, c) AS (VALUES ('佐鈴高田伊渡山中小加吉松井木林斎清森池橋阿石前藤岡後長坂遠青西村福太原三野大今上竹', '藤木橋中田辺本川林山井口村野原岡島崎尾沢谷上下宮内松森坂浦江部倉代瀬浜元出平塚永生', '一二三五七八九十百千万上下大小北南東西里城堀菅葉根垣丘河江戸門塚畑原沢谷部屋花月星海空森寺宮神松竹梅桜菊萩桐杉柳岩石泉池'))
SELECT n + 1,
  substr(a, n % length(a) + 1, 1) || substr(b, (n / length(a)) % length(b) + 1, 1)
    || CASE WHEN n < length(a) * length(b) THEN '' ELSE substr(c, (n / (length(a) * length(b)) - 1) % length(c) + 1, 1) END,
  max(1, 1900000 / (n + 1))
FROM r, k;
CREATE INDEX myoji_kanji_index ON myoji (myoji_kanji);

-- 有名武将の来訪 (id の小さい順に現れる)。image は assets/comeFamous/comeFamous<image> の肖像
CREATE TABLE comeFamous (id INTEGER PRIMARY KEY, myoji TEXT, namae TEXT, item_id INTEGER, image TEXT);
INSERT INTO comeFamous VALUES (1, '鷹野', '隼人', 25, '1.png');
INSERT INTO comeFamous VALUES (2, '風間', '疾風', 101, '2.png');
INSERT INTO comeFamous VALUES (3, '月岡', '静', 301, '3.png');
INSERT INTO comeFamous VALUES (4, '鷹野', '大和', 102, '4.png');
INSERT INTO comeFamous VALUES (5, '雪村', '千代', 302, '5.png');
INSERT INTO comeFamous VALUES (6, '黒田', '鷲丸', 112, '6.png');
INSERT INTO comeFamous VALUES (7, '白石', '鶴', 204, '7.png');
INSERT INTO comeFamous VALUES (8, '鬼塚', '雷蔵', 103, '8.png');
-- 来訪者は id 1〜80 から選ばれる (DelayedRunnable)。9〜80 は上の 8 人を順にくり返す
INSERT INTO comeFamous
WITH RECURSIVE r(n) AS (SELECT 9 UNION ALL SELECT n + 1 FROM r WHERE n < 80)
SELECT n, f.myoji, f.namae, f.item_id, f.image FROM r JOIN comeFamous f ON f.id = (n - 1) % 8 + 1;

-- ミッション: kind はアプリが進める種類 (1 鷹狩、2 鷹チャージ、4 建物の購入、5 武具の購入、6 田の道具の購入、7 稲チャージ、8 国の制圧、9 官位、10 贈り物で満足度レベルが上がる、11 家臣が一人増える、12 新しい名字の家、13 レアアイテムの購入。14 達成した任務の数は版が上がった時にしか数えない)。
-- start_date, limit_date はミリ秒、0 は期限なし
CREATE TABLE missionMaster (mission_id INTEGER PRIMARY KEY, mission_name TEXT, start_date INTEGER, limit_date INTEGER,
  target INTEGER, item_id INTEGER, ine INTEGER, kind INTEGER);
INSERT INTO missionMaster VALUES (1, '鷹狩を1回する', 0, 0, 1, 0, 100, 1);
INSERT INTO missionMaster VALUES (2, '鷹狩を10回する', 0, 0, 10, 25, 500, 1);
INSERT INTO missionMaster VALUES (3, '新しい名字の家を5つ迎える', 0, 0, 5, 0, 300, 12);
INSERT INTO missionMaster VALUES (4, '稲をチャージする', 0, 0, 1, 1, 0, 7);
INSERT INTO missionMaster VALUES (5, '国を3つ制圧する', 0, 0, 3, 0, 300, 8);
INSERT INTO missionMaster VALUES (6, '田の道具を3つ買う', 0, 0, 3, 301, 0, 6);
INSERT INTO missionMaster VALUES (7, '家臣を50人増やす', 0, 0, 50, 0, 1000, 11);
INSERT INTO missionMaster VALUES (8, '国を5つ治める', 0, 0, 5, 203, 0, 8);
INSERT INTO missionMaster VALUES (9, 'レアアイテムを10個買う', 0, 0, 10, 0, 800, 13);
INSERT INTO missionMaster VALUES (10, '武具を5つ買う', 0, 0, 5, 24, 0, 5);

-- 設定値 (key_name → val)
CREATE TABLE settings (key_name TEXT PRIMARY KEY, val TEXT);
INSERT INTO settings VALUES ('chargeTimes', '1');

-- 伴侶と村人のひとこと (rare '1' はまれに出る)
CREATE TABLE spouseMessage (message TEXT, rare TEXT);
INSERT INTO spouseMessage VALUES ('今日もよい鷹狩日和ですね', '0');
INSERT INTO spouseMessage VALUES ('田の稲がよく実っております', '0');
INSERT INTO spouseMessage VALUES ('家臣たちが殿のお帰りを待っております', '0');
INSERT INTO spouseMessage VALUES ('まあ、見事な獲物ですこと', '1');
INSERT INTO spouseMessage VALUES ('いつか天下をお取りくださいませ', '1');
CREATE TABLE villagerMessage (message TEXT, rare TEXT);
INSERT INTO villagerMessage VALUES ('今年は豊作になりそうだ', '0');
INSERT INTO villagerMessage VALUES ('殿の鷹は国一番じゃ', '0');
INSERT INTO villagerMessage VALUES ('隣の国が騒がしいそうな', '0');
INSERT INTO villagerMessage VALUES ('白い鷹を見たという噂があるぞ', '1');
INSERT INTO villagerMessage VALUES ('山の神様が喜んでおられる', '1');

-- 鷹狩の獲物 (prey_filename は鷹狩画面の画像名 hawk_<prey_filename>_… に合わせる)
CREATE TABLE prey (prey_id INTEGER PRIMARY KEY, prey_name TEXT, prey_filename TEXT);
INSERT INTO prey VALUES (1, '雉', 'pheasant');
INSERT INTO prey VALUES (2, '鶉', 'quail');
INSERT INTO prey VALUES (3, '雲雀', 'skylark');
INSERT INTO prey VALUES (4, '鴨', 'duck');
INSERT INTO prey VALUES (5, '鷭', 'moorhen');
INSERT INTO prey VALUES (6, '白鷺', 'egret');
INSERT INTO prey VALUES (7, '鍋鶴', 'hoodedcrane');
INSERT INTO prey VALUES (8, '丹頂', 'japanesecrane');
INSERT INTO prey VALUES (9, '白鳥', 'swan');
INSERT INTO prey VALUES (10, '兎', 'rabbit');
INSERT INTO prey VALUES (11, '狸', 'raccoon');
INSERT INTO prey VALUES (12, '狐', 'fox');
INSERT INTO prey VALUES (13, '鹿', 'deer');
