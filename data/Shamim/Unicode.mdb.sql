CREATE TABLE Map (Char TEXT, Glyph TEXT, Converted TEXT);
