CREATE TABLE Tarjomeh (Ayeh INTEGER PRIMARY KEY, Text TEXT);
INSERT INTO Tarjomeh VALUES (1, 'ŲƋƁ ŻŸŲ');
INSERT INTO Tarjomeh VALUES (2, 'ƋƁƀ');
INSERT INTO Tarjomeh VALUES (3, 'ŲƋƁ');
INSERT INTO Tarjomeh VALUES (4, 'ƁŸŻ');
INSERT INTO Tarjomeh VALUES (5, 'ƋƁƀ Ÿ ŸŻƋŲ');
INSERT INTO Tarjomeh VALUES (6, 'ƋƁƀ ŻŸŲ');
INSERT INTO Tarjomeh VALUES (7, 'ŻŸƁ');
INSERT INTO Tarjomeh VALUES (8, 'ŻŸŲ');
