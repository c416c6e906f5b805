CREATE TABLE Map (Char TEXT, Glyph TEXT, Converted TEXT);
INSERT INTO Map VALUES ('ن', '', 'É');
INSERT INTO Map VALUES ('و', '', 'Ì');
INSERT INTO Map VALUES ('ر', '', '÷');
INSERT INTO Map VALUES ('ه', '', 'ù');
INSERT INTO Map VALUES ('د', '', 'ü');
INSERT INTO Map VALUES ('ي', '', 'ÿ');
