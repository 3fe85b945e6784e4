-- Datenbank der Mitarbeiterverwaltung; als root laden: mariadb < schema.sql
-- Kann erneut geladen werden, vorhandene Daten bleiben.
CREATE DATABASE IF NOT EXISTS company CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'company'@'localhost' IDENTIFIED BY 'company';
GRANT ALL PRIVILEGES ON company.* TO 'company'@'localhost';
USE company;

CREATE TABLE IF NOT EXISTS dept (
  pindex BIGINT AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL UNIQUE
);

CREATE TABLE IF NOT EXISTS employee (
  pindex BIGINT AUTO_INCREMENT PRIMARY KEY,
  firstname VARCHAR(100) NOT NULL,
  lastname VARCHAR(100) NOT NULL,
  monthlysalary DECIMAL(10,2) NOT NULL,
  deptindex BIGINT NOT NULL,
  FOREIGN KEY (deptindex) REFERENCES dept (pindex)
);

INSERT IGNORE INTO dept (name) VALUES ('Einkauf'), ('Entwicklung'), ('Verwaltung'), ('Vertrieb');
