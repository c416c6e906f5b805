CREATE TABLE Estekhareh (ID INTEGER PRIMARY KEY, Title TEXT, Text TEXT, Ayeh TEXT, Tarjomeh TEXT, AyatNumbers TEXT, Soureh INTEGER);
