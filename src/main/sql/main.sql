-- The bundled database main.db, built by build-resources.sh with the sqlite3 shell and packed as
-- the asset main.db. The verses are Reina-Valera 1909 text (public domain); translation 2 is the
-- same text in an older spelling. Every other text is short sample text written for this project.
PRAGMA encoding = 'UTF-8';
BEGIN;

CREATE TABLE books (idBook INTEGER PRIMARY KEY, bookIndex INTEGER, longName TEXT, shortName TEXT,
    shortName1 TEXT, shortName2 TEXT, hebrewName TEXT, greekName TEXT, bookSection INTEGER,
    bookSection1 INTEGER, bookSection2 INTEGER, chaptersCount INTEGER);
CREATE VIEW view_books AS SELECT idBook, bookIndex, longName, shortName, shortName1, shortName2,
    hebrewName, greekName, bookSection, bookSection1, bookSection2, chaptersCount FROM books;

-- bookSection: 1 Pentateuco, 2 Históricos, 3 Poéticos, 4 Profetas mayores, 5 Profetas menores,
-- 6 Evangelios, 7 Hechos, 8 Cartas de Pablo, 9 Cartas generales, 10 Profecía.
-- bookSection1: 11 Antiguo Testamento, 12 Nuevo Testamento.
INSERT INTO books VALUES
(1,1,'Génesis','Gn','Gen','Gén',NULL,NULL,1,11,0,50),
(2,2,'Éxodo','Ex','Exo','Éx',NULL,NULL,1,11,0,40),
(3,3,'Levítico','Lv','Lev','Lv',NULL,NULL,1,11,0,27),
(4,4,'Números','Nm','Num','Núm',NULL,NULL,1,11,0,36),
(5,5,'Deuteronomio','Dt','Deu','Dt',NULL,NULL,1,11,0,34),
(6,6,'Josué','Jos','Jsh','Jos',NULL,NULL,2,11,0,24),
(7,7,'Jueces','Jue','Jdg','Jue',NULL,NULL,2,11,0,21),
(8,8,'Rut','Rt','Rut','Rut',NULL,NULL,2,11,0,4),
(9,9,'1 Samuel','1S','1Sa','1 Sam',NULL,NULL,2,11,0,31),
(10,10,'2 Samuel','2S','2Sa','2 Sam',NULL,NULL,2,11,0,24),
(11,11,'1 Reyes','1R','1Re','1 Re',NULL,NULL,2,11,0,22),
(12,12,'2 Reyes','2R','2Re','2 Re',NULL,NULL,2,11,0,25),
(13,13,'1 Crónicas','1Cr','1Ch','1 Cr',NULL,NULL,2,11,0,29),
(14,14,'2 Crónicas','2Cr','2Ch','2 Cr',NULL,NULL,2,11,0,36),
(15,15,'Esdras','Esd','Ezr','Esd',NULL,NULL,2,11,0,10),
(16,16,'Nehemías','Neh','Nhm','Neh',NULL,NULL,2,11,0,13),
(17,17,'Ester','Est','Esth','Est',NULL,NULL,2,11,0,10),
(18,18,'Job','Job','Jb','Job',NULL,NULL,3,11,0,42),
(19,19,'Salmos','Sal','Sl','Sal',NULL,NULL,3,11,0,150),
(20,20,'Proverbios','Pr','Pro','Prov',NULL,NULL,3,11,0,31),
(21,21,'Eclesiastés','Ec','Ecl','Ecl',NULL,NULL,3,11,0,12),
(22,22,'Cantares','Cnt','Cant','Cant',NULL,NULL,3,11,0,8),
(23,23,'Isaías','Is','Isa','Is',NULL,NULL,4,11,0,66),
(24,24,'Jeremías','Jer','Jr','Jer',NULL,NULL,4,11,0,52),
(25,25,'Lamentaciones','Lm','Lam','Lam',NULL,NULL,4,11,0,5),
(26,26,'Ezequiel','Ez','Eze','Ez',NULL,NULL,4,11,0,48),
(27,27,'Daniel','Dn','Dan','Dn',NULL,NULL,4,11,0,12),
(28,28,'Oseas','Os','Ose','Os',NULL,NULL,5,11,0,14),
(29,29,'Joel','Jl','Joe','Jl',NULL,NULL,5,11,0,3),
(30,30,'Amós','Am','Amo','Am',NULL,NULL,5,11,0,9),
(31,31,'Abdías','Abd','Ab','Abd',NULL,NULL,5,11,0,1),
(32,32,'Jonás','Jon','Jns','Jon',NULL,NULL,5,11,0,4),
(33,33,'Miqueas','Mi','Miq','Miq',NULL,NULL,5,11,0,7),
(34,34,'Nahúm','Nah','Na','Nah',NULL,NULL,5,11,0,3),
(35,35,'Habacuc','Hab','Hb','Hab',NULL,NULL,5,11,0,3),
(36,36,'Sofonías','Sof','So','Sof',NULL,NULL,5,11,0,3),
(37,37,'Hageo','Hag','Hg','Hag',NULL,NULL,5,11,0,2),
(38,38,'Zacarías','Zac','Zc','Zac',NULL,NULL,5,11,0,14),
(39,39,'Malaquías','Mal','Ml','Mal',NULL,NULL,5,11,0,4),
(40,40,'Mateo','Mt','Mat','Mt',NULL,NULL,6,12,0,28),
(41,41,'Marcos','Mr','Mc','Mc',NULL,NULL,6,12,0,16),
(42,42,'Lucas','Lc','Luc','Lc',NULL,NULL,6,12,0,24),
(43,43,'Juan','Jn','Jua','Jn',NULL,NULL,6,12,0,21),
(44,44,'Hechos','Hch','Hec','Hch',NULL,NULL,7,12,0,28),
(45,45,'Romanos','Ro','Rom','Ro',NULL,NULL,8,12,0,16),
(46,46,'1 Corintios','1Co','1Cor','1 Co',NULL,NULL,8,12,0,16),
(47,47,'2 Corintios','2Co','2Cor','2 Co',NULL,NULL,8,12,0,13),
(48,48,'Gálatas','Ga','Gal','Gál',NULL,NULL,8,12,0,6),
(49,49,'Efesios','Ef','Efe','Ef',NULL,NULL,8,12,0,6),
(50,50,'Filipenses','Fil','Flp','Flp',NULL,NULL,8,12,0,4),
(51,51,'Colosenses','Col','Cl','Col',NULL,NULL,8,12,0,4),
(52,52,'1 Tesalonicenses','1Ts','1Tes','1 Ts',NULL,NULL,8,12,0,5),
(53,53,'2 Tesalonicenses','2Ts','2Tes','2 Ts',NULL,NULL,8,12,0,3),
(54,54,'1 Timoteo','1Ti','1Tim','1 Ti',NULL,NULL,8,12,0,6),
(55,55,'2 Timoteo','2Ti','2Tim','2 Ti',NULL,NULL,8,12,0,4),
(56,56,'Tito','Tit','Tt','Tit',NULL,NULL,8,12,0,3),
(57,57,'Filemón','Flm','Fm','Flm',NULL,NULL,8,12,0,1),
(58,58,'Hebreos','He','Heb','Heb',NULL,NULL,9,12,0,13),
(59,59,'Santiago','Stg','Sant','Stg',NULL,NULL,9,12,0,5),
(60,60,'1 Pedro','1P','1Pe','1 Pe',NULL,NULL,9,12,0,5),
(61,61,'2 Pedro','2P','2Pe','2 Pe',NULL,NULL,9,12,0,3),
(62,62,'1 Juan','1Jn','1Jua','1 Jn',NULL,NULL,9,12,0,5),
(63,63,'2 Juan','2Jn','2Jua','2 Jn',NULL,NULL,9,12,0,1),
(64,64,'3 Juan','3Jn','3Jua','3 Jn',NULL,NULL,9,12,0,1),
(65,65,'Judas','Jud','Jd','Jud',NULL,NULL,9,12,0,1),
(66,66,'Apocalipsis','Ap','Apo','Ap',NULL,NULL,10,12,0,22);

CREATE TABLE bible_scripture (idScripture INTEGER PRIMARY KEY, idBible INTEGER, bookIndex INTEGER,
    chapter INTEGER, verse INTEGER, scripture TEXT, title TEXT);
INSERT INTO bible_scripture VALUES
(1,1,1,1,1,'En el principio crió Dios los cielos y la tierra.','La creación'),
(2,1,1,1,2,'Y la tierra estaba desordenada y vacía, y las tinieblas estaban sobre la haz del abismo, y el Espíritu de Dios se movía sobre la haz de las aguas.',NULL),
(3,1,1,1,3,'Y dijo Dios: Sea la luz: y fué la luz.',NULL),
(4,1,1,1,4,'Y vió Dios que la luz era buena: y apartó Dios la luz de las tinieblas.',NULL),
(5,1,1,1,5,'Y llamó Dios á la luz Día, y á las tinieblas llamó Noche: y fué la tarde y la mañana un día.',NULL),
(6,1,1,1,6,'Y dijo Dios: Haya expansión en medio de las aguas, y separe las aguas de las aguas.',NULL),
(7,1,1,1,7,'E hizo Dios la expansión, y apartó las aguas que estaban debajo de la expansión, de las aguas que estaban sobre la expansión: y fué así.',NULL),
(8,1,1,1,8,'Y llamó Dios á la expansión Cielos: y fué la tarde y la mañana el día segundo.',NULL),
(9,1,1,1,9,'Y dijo Dios: Júntense las aguas que están debajo de los cielos en un lugar, y descúbrase la seca: y fué así.',NULL),
(10,1,1,1,10,'Y llamó Dios á la seca Tierra, y á la reunión de las aguas llamó Mares: y vió Dios que era bueno.',NULL),
(11,1,1,1,11,'Y dijo Dios: Produzca la tierra hierba verde, hierba que dé simiente; árbol de fruto que dé fruto según su género, que su simiente esté en él, sobre la tierra: y fué así.',NULL),
(12,1,1,2,1,'Y fueron acabados los cielos y la tierra, y todo su ornamento.','El día de reposo'),
(13,1,1,2,2,'Y acabó Dios en el día séptimo su obra que hizo, y reposó el día séptimo de toda su obra que había hecho.',NULL),
(14,1,1,2,3,'Y bendijo Dios al día séptimo, y santificólo, porque en él reposó de toda su obra que había Dios criado y hecho.',NULL),
(15,1,19,23,1,'Jehová es mi pastor; nada me faltará.','Jehová es mi pastor'),
(16,1,19,23,2,'En lugares de delicados pastos me hará yacer: junto á aguas de reposo me pastoreará.',NULL),
(17,1,19,23,3,'Confortará mi alma; guiaráme por sendas de justicia por amor de su nombre.',NULL),
(18,1,19,23,4,'Aunque ande en valle de sombra de muerte, no temeré mal alguno; porque tú estarás conmigo: tu vara y tu cayado me infundirán aliento.',NULL),
(19,1,23,7,14,'Por tanto el mismo Señor os dará señal: He aquí que la virgen concebirá, y parirá hijo, y llamará su nombre Emmanuel.','La señal de Emmanuel'),
(20,1,40,1,21,'Y parirá un hijo, y llamarás su nombre JESÚS, porque él salvará á su pueblo de sus pecados.',NULL),
(21,1,40,1,22,'Todo esto aconteció para que se cumpliese lo que fué dicho por el Señor, por el profeta que dijo:',NULL),
(22,1,40,1,23,'He aquí la virgen concebirá y parirá un hijo, y llamarás su nombre Emmanuel, que declarado, es: Con nosotros Dios.',NULL),
(23,1,40,24,19,'<span class=''ibible-jesus-words''>Mas ¡ay de las preñadas, y de las que crían en aquellos días!</span>','Señales antes del fin'),
(24,1,40,24,20,'<span class=''ibible-jesus-words''>Orad, pues, que vuestra huída no sea en invierno ni en sábado;</span>',NULL),
(25,1,40,24,21,'<span class=''ibible-jesus-words''>Porque habrá entonces grande aflicción, cual no fué desde el principio del mundo hasta ahora, ni será.</span>',NULL),
(26,1,43,1,1,'En el principio era el Verbo, y el Verbo era con Dios, y el Verbo era Dios.','El Verbo hecho carne'),
(27,1,43,1,2,'Este era en el principio con Dios.',NULL),
(28,1,43,1,3,'Todas las cosas por él fueron hechas; y sin él nada de lo que es hecho, fué hecho.',NULL),
(29,1,43,1,4,'En él estaba la vida, y la vida era la luz de los hombres.',NULL),
(30,1,43,1,5,'Y la luz en las tinieblas resplandece; mas las tinieblas no la comprendieron.',NULL),
(31,1,43,1,6,'Fué un hombre enviado de Dios, el cual se llamaba Juan.',NULL),
(32,1,43,3,14,'<span class=''ibible-jesus-words''>Y como Moisés levantó la serpiente en el desierto, así es necesario que el Hijo del hombre sea levantado;</span>','De tal manera amó Dios al mundo'),
(33,1,43,3,15,'<span class=''ibible-jesus-words''>Para que todo aquel que en él creyere, no se pierda, sino que tenga vida eterna.</span>',NULL),
(34,1,43,3,16,'<span class=''ibible-jesus-words''>Porque de tal manera amó Dios al mundo, que haya dado á su Hijo unigénito, para que todo aquel que en él cree, no se pierda, mas tenga vida eterna.</span>',NULL),
(35,1,43,3,17,'<span class=''ibible-jesus-words''>Porque no envió Dios á su Hijo al mundo, para que condene al mundo, mas para que el mundo sea salvo por él.</span>',NULL),
(36,1,43,3,18,'<span class=''ibible-jesus-words''>El que en él cree, no es condenado; mas el que no cree, ya es condenado, porque no creyó en el nombre del unigénito Hijo de Dios.</span>',NULL),
(37,1,45,5,8,'Mas Dios encarece su caridad para con nosotros, porque siendo aún pecadores, Cristo murió por nosotros.','Justificados por la fe'),
(38,1,45,6,23,'Porque la paga del pecado es muerte: mas la dádiva de Dios es vida eterna en Cristo Jesús Señor nuestro.',NULL),
(39,1,45,8,28,'Y sabemos que á los que á Dios aman, todas las cosas les ayudan á bien, es á saber, á los que conforme al propósito son llamados.',NULL),
(40,1,66,22,20,'El que da testimonio de estas cosas, dice: <span class=''ibible-jesus-words''>Ciertamente, vengo en breve.</span> Amén, sea así. Ven: Señor Jesús.','Ven, Señor Jesús'),
(41,1,66,22,21,'La gracia de nuestro Señor Jesucristo sea con todos vosotros. Amén.',NULL);

-- Translation 2: the same verses in an older spelling.
INSERT INTO bible_scripture
SELECT idScripture + 1000, 2, bookIndex, chapter, verse,
       replace(replace(replace(replace(replace(scripture,
           'dijo', 'dixo'), 'fué', 'fue'), 'vió', 'vio'), ' á ', ' a '), 'Jehová', 'IEHOVA'),
       title
FROM bible_scripture WHERE idBible = 1;
UPDATE bible_scripture SET scripture = 'En el principio <span class=''ibible-rv1602-mark''>crió</span> Dios los cielos y la tierra.'
WHERE idBible = 2 AND bookIndex = 1 AND chapter = 1 AND verse = 1;

CREATE TABLE bible_strongs_scripture (book INTEGER, chapter INTEGER, verse INTEGER, html TEXT);
INSERT INTO bible_strongs_scripture VALUES
(1,1,1,'En el principio<sup class=''ibible-strong-hebrew''>H7225</sup> crió<sup class=''ibible-strong-hebrew''>H1254</sup><sup class=''ibible-strong-grammar''>V-Qal-Perf-3ms</sup> Dios<sup class=''ibible-strong-hebrew''>H430</sup> los cielos<sup class=''ibible-strong-hebrew''>H8064</sup> y la tierra<sup class=''ibible-strong-hebrew''>H776</sup>.'),
(1,1,3,'Y dijo<sup class=''ibible-strong-hebrew''>H559</sup> Dios<sup class=''ibible-strong-hebrew''>H430</sup>: Sea la luz<sup class=''ibible-strong-hebrew''>H216</sup>: y fué la luz<sup class=''ibible-strong-hebrew''>H216</sup>.'),
(43,1,1,'En el principio<sup class=''ibible-strong-greek''>G746</sup> era el Verbo<sup class=''ibible-strong-greek''>G3056</sup>, y el Verbo era con Dios<sup class=''ibible-strong-greek''>G2316</sup>, y el Verbo era Dios<sup class=''ibible-strong-greek''>G2316</sup>.'),
(43,3,16,'Porque de tal manera amó<sup class=''ibible-strong-greek''>G25</sup><sup class=''ibible-strong-grammar''>V-AAI-3S</sup> Dios<sup class=''ibible-strong-greek''>G2316</sup> al mundo<sup class=''ibible-strong-greek''>G2889</sup>, que haya dado á su Hijo<sup class=''ibible-strong-greek''>G5207</sup> unigénito, para que todo aquel que en él cree<sup class=''ibible-strong-greek''>G4100</sup>, no se pierda, mas tenga vida<sup class=''ibible-strong-greek''>G2222</sup> eterna<sup class=''ibible-strong-greek''>G166</sup>.');

CREATE TABLE bible_strongs_dictionary (ref TEXT, html TEXT);
INSERT INTO bible_strongs_dictionary VALUES
('H7225','<b>reshit</b>: principio, lo primero en tiempo u orden.'),
('H1254','<b>bará</b>: crear; se dice sólo de la obra de Dios (H430).'),
('H430','<b>elohim</b>: Dios; plural de majestad. Compárese con H410.'),
('H410','<b>el</b>: fuerte, poderoso; Dios.'),
('H8064','<b>shamáyim</b>: cielos, lo alto.'),
('H776','<b>érets</b>: tierra, país.'),
('H559','<b>amar</b>: decir, hablar.'),
('H216','<b>or</b>: luz, claridad.'),
('G746','<b>arjé</b>: principio, origen.'),
('G3056','<b>logos</b>: palabra, Verbo. Véase G2316.'),
('G2316','<b>theós</b>: Dios. Equivale al hebreo H430.'),
('G25','<b>agapáo</b>: amar. Véase G26.'),
('G26','<b>agápe</b>: amor, caridad. Viene de G25.'),
('G2889','<b>kósmos</b>: mundo, orden.'),
('G5207','<b>huiós</b>: hijo.'),
('G4100','<b>pisteúo</b>: creer, confiar.'),
('G2222','<b>zoé</b>: vida. Véase G166.'),
('G166','<b>aiónios</b>: eterno, perpetuo.');

CREATE TABLE bible_chronological_order (idChron INTEGER PRIMARY KEY, orderChron REAL, aproxDate TEXT,
    title TEXT, details TEXT, refs TEXT NOT NULL);
INSERT INTO bible_chronological_order VALUES
(1,1,'Antes del Tiempo','El Verbo eterno','<p>Antes de la creación el Verbo era con Dios.</p>','Jn_1:1-3'),
(2,2,'Antes del Tiempo','El principio de todo','<p>La creación y el Verbo.</p>','Gn_1:1-5/Jn_1:1-3'),
(3,3,'4004 a.C.','Los días de la creación',NULL,'Gn_1-2/Jn_1'),
(4,4,'4004 a.C.','Historia de la creación','','HISTORIA'),
(5,5,'4004 a.C.','El séptimo día','<p>Dios reposa de su obra.</p>','Gn_2:1-3'),
(6,6,'1000 a.C.','El buen pastor','<p>Un salmo de David.</p>','Sal_23:1,4'),
(7,7,'740 a.C.','La señal de Emmanuel','<p>Profecía de Isaías.</p>','Is_7:14'),
(8,8,'30 d.C.','Jesús y Nicodemo','<p>El nuevo nacimiento.</p>','Jn_3:14-18'),
(9,9,'30 d.C.','Señales del fin','<p>Discurso en el monte de los Olivos.</p>','Mt_24:19-21');

CREATE TABLE bible_book_summary (idSummary INTEGER PRIMARY KEY, bookIndex INTEGER, title TEXT, content TEXT);
INSERT INTO bible_book_summary VALUES
(1,1,'Introducción','<h2>Génesis</h2><p>El libro de los comienzos: la creación (Gn_1:1) y el reposo de Dios (Gn_2:1-3).</p>'),
(2,1,'Temas principales','<p>Dios crea por su palabra; compárese con Jn_1:1-3.</p>'),
(3,19,'Introducción','<h2>Salmos</h2><p>Cantos de Israel, como el del buen pastor (Sal_23:1-4).</p>'),
(4,43,'Introducción','<h2>Juan</h2><p>El Verbo hecho carne (Jn_1:1) y el amor de Dios (Jn_3:16).</p>'),
(5,43,'Propósito','<p>Para que creáis y tengáis vida eterna; véase Jn_3:15.</p>');

CREATE TABLE bible_bibliography_books (idBibliography INTEGER PRIMARY KEY, title TEXT, author TEXT);
INSERT INTO bible_bibliography_books VALUES
(1,'La iglesia primitiva','Texto de muestra'),
(2,'La Reforma','Texto de muestra');
CREATE TABLE bible_bibliography_details (idBibliographyDetail INTEGER PRIMARY KEY, idBibliography INTEGER,
    chapter INTEGER, title TEXT, content TEXT);
INSERT INTO bible_bibliography_details VALUES
(1,1,1,'Jerusalén','<h2>La primera iglesia</h2><p>Los discípulos se reunían en Jerusalén.</p><ul><li>Oración</li><li>Enseñanza</li></ul>'),
(2,1,2,'La expansión','<p>El mensaje llegó a Antioquía, a Asia Menor y a Roma.<br/>Las cartas de Pablo acompañaron ese viaje.</p>'),
(3,1,3,'Las persecuciones','<h2>Los primeros siglos</h2><p>Durante los primeros siglos los creyentes vivieron bajo sospecha. Muchos perdieron sus bienes, otros fueron llevados ante los jueces, y algunos dieron la vida antes que negar su fe. Aun así las reuniones no cesaron: se juntaban en casas, leían las cartas de los apóstoles, cantaban salmos y compartían el pan. Los que huían de una ciudad llevaban el mensaje a la siguiente, de modo que la persecución misma sirvió para extenderlo.</p><p>Los escritores de la época cuentan que los creyentes cuidaban de los enfermos durante las pestes, cuando otros huían, y que recogían a los niños abandonados. Esa conducta llamó la atención de sus vecinos más que cualquier discurso. Las autoridades no entendían por qué personas sencillas preferían sufrir antes que ofrecer un poco de incienso a la imagen del emperador.</p><p>Con el paso del tiempo las comunidades se organizaron mejor: nombraron ancianos y diáconos, reunieron los escritos apostólicos y prepararon a los nuevos creyentes con una enseñanza cuidadosa antes del bautismo. Así llegaron al siglo cuarto, cuando la persecución terminó y comenzó una etapa muy distinta.</p>'),
(4,2,1,'Las noventa y cinco tesis','<h2>Wittenberg, 1517</h2><p>Un llamado a debatir las indulgencias.</p>'),
(5,2,2,'La Biblia en la lengua del pueblo','<p>Las traducciones llevaron la Escritura a cada casa.</p>');

CREATE TABLE bible_questions (idBibleQuestion INTEGER PRIMARY KEY, question TEXT, details TEXT);
CREATE VIEW view_bible_questions AS SELECT idBibleQuestion, question, details, random() AS randomValue
    FROM bible_questions;
INSERT INTO bible_questions VALUES
(1,'que la Biblia fue escrita en tres idiomas?','<p>Hebreo, arameo y griego.</p>'),
(2,'que el libro de los Salmos es el más largo de la Biblia?','<p>Tiene 150 capítulos.</p>'),
(3,'que Abdías tiene un solo capítulo?','<p>Es el libro más corto del Antiguo Testamento.</p>'),
(4,'que Juan 3:16 resume el evangelio?','<p>Porque de tal manera amó Dios al mundo...</p>'),
(5,'que esta pregunta no tiene detalles?',NULL);

CREATE TABLE bible_messianic_prophecy (idMessianicProphecy INTEGER PRIMARY KEY, idCategory INTEGER,
    prophecyTitle TEXT, prophecyRef TEXT, prophecyDate TEXT, prophecyFulfillment TEXT, details TEXT);
INSERT INTO bible_messianic_prophecy VALUES
(1,0,'Nacería de una virgen','Is_7:14','740 a.C.','Mt_1:23','Isaías anuncia la señal de Emmanuel.'),
(2,0,'Salvaría a su pueblo','Is_7:14','-','Mt_1:21',NULL),
(3,1,'El Verbo vendría al mundo','Gn_1:1','-','Jn_1:1-3','El Creador se hace presente.'),
(4,2,'Sería levantado','Sal_23:4','1000 a.C.','Jn_3:14','Como la serpiente en el desierto.'),
(5,3,'Daría vida eterna','Sal_23:1','1000 a.C.','Jn_3:16','La muerte vencida.'),
(6,4,'Vendría otra vez','Mt_24:21','30 d.C.','Ap_22:20','Ciertamente, vengo en breve.');

CREATE TABLE bible_references_sources (idReferenceSource INTEGER PRIMARY KEY, name TEXT);
INSERT INTO bible_references_sources VALUES (1,'Referencias cruzadas'),(2,'Referencias temáticas');
CREATE TABLE bible_references_content (idReference INTEGER PRIMARY KEY, idReferenceSource INTEGER, book INTEGER,
    chapterBegin INTEGER, chapterEnd INTEGER, verseBegin INTEGER, verseEnd INTEGER, referencesHTML TEXT);
INSERT INTO bible_references_content VALUES
(1,1,1,1,1,1,1,'<p>Jn_1:1-3 ; Sal_23:1</p>'),
(2,1,1,1,1,2,4,'<p>Jn_1:4-5</p>'),
(3,2,1,1,1,1,3,'<p>La creación: Jn_1:3</p>'),
(4,1,43,3,3,14,18,'<p>Ro_5:8 ; Ro_8:28</p>'),
(5,1,40,24,25,19,13,'<p>Ap_22:20</p>');

CREATE TABLE bible_comment_sources (idCommentSource INTEGER PRIMARY KEY, name TEXT);
INSERT INTO bible_comment_sources VALUES (1,'Comentario breve'),(2,'Notas de estudio');
CREATE TABLE bible_comment_content (idComment INTEGER PRIMARY KEY, idCommentSource INTEGER, Book INTEGER,
    ChapterBegin INTEGER, ChapterEnd INTEGER, VerseBegin INTEGER, VerseEnd INTEGER, CommentsHTML TEXT);
INSERT INTO bible_comment_content VALUES
(1,1,1,1,1,1,2,'<p>Dios es el origen de todo lo que existe; compárese con Jn_1:3.</p>'),
(2,2,1,1,1,1,1,'<p>El verbo crear se usa aquí sólo para la obra de Dios.</p>'),
(3,1,43,1,1,1,5,'<p>El Verbo es eterno, como en Gn_1:1.</p>'),
(4,1,43,3,3,16,16,'<p>El amor de Dios da a su Hijo; véase Ro_5:8.</p>'),
(5,2,43,1,3,1,5,'<p>Primeros encuentros con el Verbo (Jn_1:1).</p>');

CREATE TABLE bible_dictionary_sources (idSource INTEGER PRIMARY KEY, description TEXT, idSourceType INTEGER);
INSERT INTO bible_dictionary_sources VALUES (1,'Diccionario bíblico',1),(2,'Glosario',1);
CREATE TABLE bible_dictionary_meanings (idDictEntry INTEGER PRIMARY KEY, idDictionarySource INTEGER, words TEXT,
    meaning TEXT, imagePath1 TEXT, imageText1 TEXT, imagePath2 TEXT, imageText2 TEXT, imagePath3 TEXT,
    imageText3 TEXT);
INSERT INTO bible_dictionary_meanings VALUES
(1,1,'Dios,Señor','<b>Dios</b>: el Creador de los cielos y la tierra (Gn_1:1).',NULL,NULL,NULL,NULL,NULL,NULL),
(2,1,'luz','<b>Luz</b>: lo primero que Dios llamó a existir (Gn_1:3).','luz.png','La luz apartada de las tinieblas',NULL,NULL,NULL,NULL),
(3,1,'verbo,palabra','<b>Verbo</b>: la Palabra eterna (Jn_1:1).',NULL,NULL,NULL,NULL,NULL,NULL),
(4,1,'tierra','<b>Tierra</b>: el suelo seco y el mundo habitado.',NULL,NULL,NULL,NULL,NULL,NULL),
(5,2,'pastor','<b>Pastor</b>: el que guía y cuida el rebaño (Sal_23:1).',NULL,NULL,NULL,NULL,NULL,NULL),
(6,2,'Dios','<b>Dios</b>: nombre del único Dios verdadero.',NULL,NULL,NULL,NULL,NULL,NULL);

COMMIT;
