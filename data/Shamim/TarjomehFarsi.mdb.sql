CREATE TABLE Tarjomeh (Ayeh INTEGER PRIMARY KEY, Text TEXT);
INSERT INTO Tarjomeh VALUES (1, 'به نام خداوند بخشنده مهربان');
INSERT INTO Tarjomeh VALUES (2, 'ستایش از آن خدا، پروردگار جهانیان است');
INSERT INTO Tarjomeh VALUES (3, 'بخشنده و مهربان');
INSERT INTO Tarjomeh VALUES (4, 'فرمانروای روز جزا');
INSERT INTO Tarjomeh VALUES (5, 'تنها تو را می پرستیم و تنها از تو یاری می خواهیم');
INSERT INTO Tarjomeh VALUES (6, 'ما را به راه راست راهنمایی کن');
INSERT INTO Tarjomeh VALUES (7, 'راه کسانی که به آنان نعمت دادی، نه راه خشم گرفتگان و نه گمراهان');
INSERT INTO Tarjomeh VALUES (8, 'الف، لام، میم');
